/*
 * Looks up colour names in XpmColorTable and checks the RGB each one maps to, including a name put
 * twice and a name with different case.
 */
package jpl.mipl.xpm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class XpmColorTableTest {
    @Test
    void namesResolveToTheirColours() {
        assertEquals(new Color(255, 255, 255), XpmColorTable.getColor("white"));   // put twice, the last wins
        assertEquals(new Color(245, 245, 245), XpmColorTable.getColor("whitesmoke"));
        assertEquals(new Color(238, 223, 204), XpmColorTable.getColor("antiquewhite2"));
        assertEquals(new Color(172, 0, 184), XpmColorTable.getColor("miplact"));
        assertEquals(new Color(0, 238, 118), XpmColorTable.getColor("springgreen2"));
        assertEquals(new Color(0, 250, 154), XpmColorTable.getColor("mediumspringgreen"));
        assertEquals(new Color(255, 20, 147), XpmColorTable.getColor("deeppink"));
        // Lookup is case-sensitive: "White" with a capital finds nothing and returns null.
        assertNull(XpmColorTable.getColor("White"));
    }
}
