/*
 * Checks that queryData bytes survive a trip through a CORBA Any, read back both by the helper and
 * by the holder's reader. Extracting from an Any that holds a string must throw BAD_OPERATION.
 */
package jpl.mipl.tlm.log.SessionPackage;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;

class QueryDataHelperTest {
    @Test
    void bytesGoIntoAnAnyAndComeBackUnchanged() {
        ORB orb = ORB.init(new String[0], null);
        // Includes 0, -1 and both byte extremes.
        byte[] data = {0, 1, -1, 127, -128, 42};
        Any any = orb.create_any();
        queryDataHelper.insert(any, data);
        assertArrayEquals(data, queryDataHelper.extract(any));

        queryDataHolder holder = new queryDataHolder();
        holder._read(any.create_input_stream());
        assertArrayEquals(data, holder.value);

        Any other = orb.create_any();
        other.insert_string("not a queryData");
        assertThrows(BAD_OPERATION.class, () -> queryDataHelper.extract(other));
        orb.destroy();
    }
}
