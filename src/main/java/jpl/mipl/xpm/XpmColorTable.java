/*
 * Maps colour-name strings to java.awt.Color values through one static table that is filled once,
 * when the class is first initialized, and is then only read. The static initializer runs every
 * put before any call to getColor can return, because invoking that static method is what triggers
 * class initialization. getColor does one exact, case-sensitive Hashtable lookup and casts the
 * stored Object back to Color. A name that is not a key gives null, and a null name makes
 * Hashtable.get throw NullPointerException. When the same key is put more than once, the later put
 * replaces the earlier value, so the order of the puts decides which colour a repeated key
 * returns.
 */
package jpl.mipl.xpm;

import java.awt.Color;
import java.util.Hashtable;

/**
 *
 * XpmColorTable.java - Sets up the default X-Windows color table.
 *
 */

public final class XpmColorTable
{    
    /**
     * Shared lookup table from lower-case, space-free names to Color objects. It is a raw
     * Hashtable, so getColor must cast each value back to Color. That cast cannot fail, because
     * each put in the static block stores a new Color. The field is private, and the only writes
     * are the puts in the static initializer, so after class initialization the table is read-only
     * in practice. Hashtable methods are synchronized, so concurrent getColor calls contend
     * briefly but see the fully built table. Color objects cannot be changed, so returning the
     * same stored instance to every caller leaves the table unaffected.
     */
    private static Hashtable colors = new Hashtable();

    /**
     * Runs once, under the JVM's class-initialization lock, on the first active use of the class,
     * such as the first getColor call. Each Color(int,int,int) constructor throws
     * IllegalArgumentException if a component lies outside 0 to 255. Such a throw here would abort
     * initialization with ExceptionInInitializerError, and every later use of the class would fail
     * with NoClassDefFoundError. Entries are mostly stored in pairs: the first word of a
     * multi-word colour name, then the whole name with its spaces removed. A caller must pass
     * names in that joined, lower-case form, so "ghost white" or "GhostWhite" return null.
     */
    static
    {
        // Set up rgb.txt
        colors.put("snow", new Color(255,250,250));
        // Example of the pairing: the single-word key "ghost" and the joined key "ghostwhite" get
        // equal but separate Color instances. Looking up either one gives (248,248,255).
        colors.put("ghost", new Color(248,248,255));
        colors.put("ghostwhite", new Color(248,248,255));
        // This first "white" holds the whitesmoke value (245,245,245), but it does not last. The
        // put further down with (255,255,255) replaces it, so getColor("white") returns pure
        // white. Moving or deleting that later put would bring this grey value back.
        colors.put("white", new Color(245,245,245));
        colors.put("whitesmoke", new Color(245,245,245));
        colors.put("gainsboro", new Color(220,220,220));
        colors.put("floral", new Color(255,250,240));
        colors.put("floralwhite", new Color(255,250,240));
        colors.put("old", new Color(253,245,230));
        colors.put("oldlace", new Color(253,245,230));
        colors.put("linen", new Color(250,240,230));
        colors.put("antique", new Color(250,235,215));
        colors.put("antiquewhite", new Color(250,235,215));
        colors.put("papaya", new Color(255,239,213));
        colors.put("papayawhip", new Color(255,239,213));
        colors.put("blanched", new Color(255,235,205));
        colors.put("blanchedalmond", new Color(255,235,205));
        // Some names, such as this one, are a single word, so they get only one key and no shorter
        // partner. The numbered bisque1 entry further down repeats this same value.
        colors.put("bisque", new Color(255,228,196));
        colors.put("peach", new Color(255,218,185));
        colors.put("peachpuff", new Color(255,218,185));
        colors.put("navajo", new Color(255,222,173));
        colors.put("navajowhite", new Color(255,222,173));
        colors.put("moccasin", new Color(255,228,181));
        colors.put("cornsilk", new Color(255,248,220));
        colors.put("ivory", new Color(255,255,240));
        colors.put("lemon", new Color(255,250,205));
        colors.put("lemonchiffon", new Color(255,250,205));
        colors.put("seashell", new Color(255,245,238));
        colors.put("honeydew", new Color(240,255,240));
        colors.put("mint", new Color(245,255,250));
        colors.put("mintcream", new Color(245,255,250));
        colors.put("azure", new Color(240,255,255));
        colors.put("alice", new Color(240,248,255));
        colors.put("aliceblue", new Color(240,248,255));
        // "lavender" and "lavenderblush" are separate keys with different values. Because the
        // lookup is exact, a joined key never falls back to a shorter one that it begins with.
        colors.put("lavender", new Color(230,230,250));
        colors.put("lavenderblush", new Color(255,240,245));
        colors.put("misty", new Color(255,228,225));
        colors.put("mistyrose", new Color(255,228,225));
        // This put overwrites the earlier "white" key, since Hashtable.put replaces an existing
        // mapping. The final value (255,255,255) equals gray100/grey100 further down.
        colors.put("white", new Color(255,255,255));
        // Pure black, the same components as gray0/grey0 in the grey ramp further down.
        colors.put("black", new Color(0,0,0));
        // "dark" is put many times in this block, each time with the colour of a different
        // dark-prefixed name. Each put replaces the last, so only the final put counts: the one
        // paired with darkviolet, giving (148,0,211). This line and the identical one just below
        // have no lasting effect. Adding a new "dark" put later in the block would change what
        // getColor("dark") returns.
        colors.put("dark", new Color(47,79,79));
        colors.put("darkslategray", new Color(47,79,79));
        colors.put("dark", new Color(47,79,79));
        colors.put("darkslategrey", new Color(47,79,79));
        // "dim" is put twice with the same (105,105,105), so the second put leaves the value
        // unchanged. That value also equals gray41/grey41 in the grey ramp.
        colors.put("dim", new Color(105,105,105));
        colors.put("dimgray", new Color(105,105,105));
        colors.put("dim", new Color(105,105,105));
        colors.put("dimgrey", new Color(105,105,105));
        // "slate" is put here and again just below with (112,128,144). The later put paired with
        // slateblue replaces both, so getColor("slate") returns (106,90,205).
        colors.put("slate", new Color(112,128,144));
        colors.put("slategray", new Color(112,128,144));
        colors.put("slate", new Color(112,128,144));
        colors.put("slategrey", new Color(112,128,144));
        // First of many "light" puts, paired in turn with lightslategray, lightgrey, lightblue,
        // lightpink and others. Only the final one, paired with lightpink, survives, so
        // getColor("light") returns (255,182,193) and not the slate-grey value stored here.
        colors.put("light", new Color(119,136,153));
        colors.put("lightslategray", new Color(119,136,153));
        colors.put("light", new Color(119,136,153));
        colors.put("lightslategrey", new Color(119,136,153));
        // "gray" and "grey" are each put only once and hold the same (190,190,190). The numbered
        // grey ramp uses separate keys, so it does not affect these two.
        colors.put("gray", new Color(190,190,190));
        colors.put("grey", new Color(190,190,190));
        colors.put("light", new Color(211,211,211));
        colors.put("lightgrey", new Color(211,211,211));
        colors.put("light", new Color(211,211,211));
        colors.put("lightgray", new Color(211,211,211));
        colors.put("midnight", new Color(25,25,112));
        colors.put("midnightblue", new Color(25,25,112));
        // "navy" is put twice with the same (0,0,128), so the repeat does not change the result.
        // "navyblue" is a separate key with the same components.
        colors.put("navy", new Color(0,0,128));
        colors.put("navy", new Color(0,0,128));
        colors.put("navyblue", new Color(0,0,128));
        colors.put("cornflower", new Color(100,149,237));
        colors.put("cornflowerblue", new Color(100,149,237));
        colors.put("dark", new Color(72,61,139));
        colors.put("darkslateblue", new Color(72,61,139));
        colors.put("slate", new Color(106,90,205));
        colors.put("slateblue", new Color(106,90,205));
        // First of several "medium" puts, paired with mediumslateblue, mediumblue, mediumturquoise
        // and others. The final put, paired with mediumpurple, wins, so getColor("medium") returns
        // (147,112,219).
        colors.put("medium", new Color(123,104,238));
        colors.put("mediumslateblue", new Color(123,104,238));
        colors.put("light", new Color(132,112,255));
        colors.put("lightslateblue", new Color(132,112,255));
        colors.put("medium", new Color(0,0,205));
        colors.put("mediumblue", new Color(0,0,205));
        colors.put("royal", new Color(65,105,225));
        colors.put("royalblue", new Color(65,105,225));
        colors.put("blue", new Color(0,0,255));
        colors.put("dodger", new Color(30,144,255));
        colors.put("dodgerblue", new Color(30,144,255));
        // "deep" is stored here with the deepskyblue colour and later with the deeppink colour.
        // The later put replaces this one, so getColor("deep") returns (255,20,147), while
        // "deepskyblue" keeps (0,191,255).
        colors.put("deep", new Color(0,191,255));
        colors.put("deepskyblue", new Color(0,191,255));
        colors.put("sky", new Color(135,206,235));
        colors.put("skyblue", new Color(135,206,235));
        colors.put("light", new Color(135,206,250));
        colors.put("lightskyblue", new Color(135,206,250));
        colors.put("steel", new Color(70,130,180));
        colors.put("steelblue", new Color(70,130,180));
        colors.put("light", new Color(176,196,222));
        colors.put("lightsteelblue", new Color(176,196,222));
        colors.put("light", new Color(173,216,230));
        colors.put("lightblue", new Color(173,216,230));
        colors.put("powder", new Color(176,224,230));
        colors.put("powderblue", new Color(176,224,230));
        // "pale" is put four times, paired with paleturquoise, palegreen, palegoldenrod and
        // palevioletred. The last put wins, so the lookup returns (219,112,147).
        colors.put("pale", new Color(175,238,238));
        colors.put("paleturquoise", new Color(175,238,238));
        colors.put("dark", new Color(0,206,209));
        colors.put("darkturquoise", new Color(0,206,209));
        colors.put("medium", new Color(72,209,204));
        colors.put("mediumturquoise", new Color(72,209,204));
        colors.put("turquoise", new Color(64,224,208));
        colors.put("cyan", new Color(0,255,255));
        colors.put("light", new Color(224,255,255));
        colors.put("lightcyan", new Color(224,255,255));
        colors.put("cadet", new Color(95,158,160));
        colors.put("cadetblue", new Color(95,158,160));
        colors.put("medium", new Color(102,205,170));
        colors.put("mediumaquamarine", new Color(102,205,170));
        colors.put("aquamarine", new Color(127,255,212));
        colors.put("dark", new Color(0,100,0));
        colors.put("darkgreen", new Color(0,100,0));
        colors.put("dark", new Color(85,107,47));
        colors.put("darkolivegreen", new Color(85,107,47));
        colors.put("dark", new Color(143,188,143));
        colors.put("darkseagreen", new Color(143,188,143));
        colors.put("sea", new Color(46,139,87));
        colors.put("seagreen", new Color(46,139,87));
        colors.put("medium", new Color(60,179,113));
        colors.put("mediumseagreen", new Color(60,179,113));
        colors.put("light", new Color(32,178,170));
        colors.put("lightseagreen", new Color(32,178,170));
        colors.put("pale", new Color(152,251,152));
        colors.put("palegreen", new Color(152,251,152));
        colors.put("spring", new Color(0,255,127));
        colors.put("springgreen", new Color(0,255,127));
        colors.put("lawn", new Color(124,252,0));
        colors.put("lawngreen", new Color(124,252,0));
        colors.put("green", new Color(0,255,0));
        colors.put("chartreuse", new Color(127,255,0));
        colors.put("medium", new Color(0,250,154));
        colors.put("mediumspringgreen", new Color(0,250,154));
        colors.put("greenyellow", new Color(173,255,47));
        colors.put("lime", new Color(50,205,50));
        colors.put("limegreen", new Color(50,205,50));
        // "yellow" first receives the yellowgreen value (154,205,50). The later "yellow" put with
        // (255,255,0) replaces it, and only the "yellowgreen" key keeps this colour.
        colors.put("yellow", new Color(154,205,50));
        colors.put("yellowgreen", new Color(154,205,50));
        colors.put("forest", new Color(34,139,34));
        colors.put("forestgreen", new Color(34,139,34));
        colors.put("olive", new Color(107,142,35));
        colors.put("olivedrab", new Color(107,142,35));
        colors.put("dark", new Color(189,183,107));
        colors.put("darkhaki", new Color(189,183,107));
        colors.put("khaki", new Color(240,230,140));
        colors.put("pale", new Color(238,232,170));
        colors.put("palegoldenrod", new Color(238,232,170));
        colors.put("light", new Color(250,250,210));
        colors.put("lightgoldenrodyellow", new Color(250,250,210));
        colors.put("light", new Color(255,255,224));
        colors.put("lightyellow", new Color(255,255,224));
        // This replaces the earlier yellowgreen-valued "yellow" entry, so getColor("yellow")
        // returns (255,255,0), the same as yellow1.
        colors.put("yellow", new Color(255,255,0));
        colors.put("gold", new Color(255,215,0));
        colors.put("light", new Color(238,221,130));
        colors.put("lightgoldenrod", new Color(238,221,130));
        colors.put("goldenrod", new Color(218,165,32));
        colors.put("dark", new Color(184,134,11));
        colors.put("darkgoldenrod", new Color(184,134,11));
        colors.put("rosy", new Color(188,143,143));
        colors.put("rosybrown", new Color(188,143,143));
        colors.put("indian", new Color(205,92,92));
        colors.put("indianred", new Color(205,92,92));
        colors.put("saddle", new Color(139,69,19));
        colors.put("saddlebrown", new Color(139,69,19));
        colors.put("sienna", new Color(160,82,45));
        colors.put("peru", new Color(205,133,63));
        colors.put("burlywood", new Color(222,184,135));
        colors.put("beige", new Color(245,245,220));
        colors.put("wheat", new Color(245,222,179));
        colors.put("sandy", new Color(244,164,96));
        colors.put("sandybrown", new Color(244,164,96));
        colors.put("tan", new Color(210,180,140));
        colors.put("chocolate", new Color(210,105,30));
        colors.put("firebrick", new Color(178,34,34));
        colors.put("brown", new Color(165,42,42));
        colors.put("dark", new Color(233,150,122));
        colors.put("darksalmon", new Color(233,150,122));
        colors.put("salmon", new Color(250,128,114));
        colors.put("light", new Color(255,160,122));
        colors.put("lightsalmon", new Color(255,160,122));
        colors.put("orange", new Color(255,165,0));
        colors.put("dark", new Color(255,140,0));
        colors.put("darkorange", new Color(255,140,0));
        colors.put("coral", new Color(255,127,80));
        colors.put("light", new Color(240,128,128));
        colors.put("lightcoral", new Color(240,128,128));
        colors.put("tomato", new Color(255,99,71));
        colors.put("orangered", new Color(255,69,0));
        colors.put("red", new Color(255,0,0));
        colors.put("hot", new Color(255,105,180));
        colors.put("hotpink", new Color(255,105,180));
        // Last "deep" put, so the deeppink colour replaces the deepskyblue one stored earlier.
        colors.put("deep", new Color(255,20,147));
        colors.put("deeppink", new Color(255,20,147));
        colors.put("pink", new Color(255,192,203));
        // Final "light" put in the block, which decides the value of that key: (255,182,193), the
        // lightpink colour.
        colors.put("light", new Color(255,182,193));
        colors.put("lightpink", new Color(255,182,193));
        // Final "pale" put, so "pale" resolves to the palevioletred colour (219,112,147).
        colors.put("pale", new Color(219,112,147));
        colors.put("palevioletred", new Color(219,112,147));
        colors.put("maroon", new Color(176,48,96));
        colors.put("medium", new Color(199,21,133));
        colors.put("mediumvioletred", new Color(199,21,133));
        // "violet" is first stored with the violetred colour (208,32,144) and then replaced a few
        // lines down. getColor("violet") returns (238,130,238), while "violetred" keeps
        // (208,32,144).
        colors.put("violet", new Color(208,32,144));
        colors.put("violetred", new Color(208,32,144));
        colors.put("magenta", new Color(255,0,255));
        // Second and final "violet" put, which overwrites the violetred-valued entry just above.
        colors.put("violet", new Color(238,130,238));
        colors.put("plum", new Color(221,160,221));
        colors.put("orchid", new Color(218,112,214));
        colors.put("medium", new Color(186,85,211));
        colors.put("mediumorchid", new Color(186,85,211));
        colors.put("dark", new Color(153,50,204));
        colors.put("darkorchid", new Color(153,50,204));
        // Final "dark" put of the block, so getColor("dark") returns this darkviolet colour
        // (148,0,211). The earlier put paired with darkorchid, just above, is overwritten.
        colors.put("dark", new Color(148,0,211));
        colors.put("darkviolet", new Color(148,0,211));
        colors.put("blueviolet", new Color(138,43,226));
        colors.put("purple", new Color(160,32,240));
        // Final "medium" put, so the key resolves to the mediumpurple colour (147,112,219).
        colors.put("medium", new Color(147,112,219));
        colors.put("mediumpurple", new Color(147,112,219));
        colors.put("thistle", new Color(216,191,216));
        // Numbered series begin here. Each base name has keys with suffixes 1 to 4, and in the
        // rows shown each component does not increase from 1 to 4; for example snow1..snow4 are
        // (255,250,250), (238,233,233), (205,201,201) and (139,137,137). These keys are distinct
        // from the unnumbered ones, so none of these puts overwrite an earlier entry.
        colors.put("snow1", new Color(255,250,250));
        colors.put("snow2", new Color(238,233,233));
        colors.put("snow3", new Color(205,201,201));
        colors.put("snow4", new Color(139,137,137));
        colors.put("seashell1", new Color(255,245,238));
        colors.put("seashell2", new Color(238,229,222));
        colors.put("seashell3", new Color(205,197,191));
        colors.put("seashell4", new Color(139,134,130));
        colors.put("antiquewhite1", new Color(255,239,219));
        colors.put("antiquewhite2", new Color(238,223,204));
        colors.put("antiquewhite3", new Color(205,192,176));
        colors.put("antiquewhite4", new Color(139,131,120));
        // bisque1 repeats the unnumbered "bisque" value (255,228,196). It is stored as its own
        // Color instance, so changing one entry does not change the other.
        colors.put("bisque1", new Color(255,228,196));
        colors.put("bisque2", new Color(238,213,183));
        colors.put("bisque3", new Color(205,183,158));
        colors.put("bisque4", new Color(139,125,107));
        colors.put("peachpuff1", new Color(255,218,185));
        colors.put("peachpuff2", new Color(238,203,173));
        colors.put("peachpuff3", new Color(205,175,149));
        colors.put("peachpuff4", new Color(139,119,101));
        colors.put("navajowhite1", new Color(255,222,173));
        colors.put("navajowhite2", new Color(238,207,161));
        colors.put("navajowhite3", new Color(205,179,139));
        colors.put("navajowhite4", new Color(139,121,94));
        colors.put("lemonchiffon1", new Color(255,250,205));
        colors.put("lemonchiffon2", new Color(238,233,191));
        colors.put("lemonchiffon3", new Color(205,201,165));
        colors.put("lemonchiffon4", new Color(139,137,112));
        colors.put("cornsilk1", new Color(255,248,220));
        colors.put("cornsilk2", new Color(238,232,205));
        colors.put("cornsilk3", new Color(205,200,177));
        colors.put("cornsilk4", new Color(139,136,120));
        colors.put("ivory1", new Color(255,255,240));
        colors.put("ivory2", new Color(238,238,224));
        colors.put("ivory3", new Color(205,205,193));
        colors.put("ivory4", new Color(139,139,131));
        colors.put("honeydew1", new Color(240,255,240));
        colors.put("honeydew2", new Color(224,238,224));
        colors.put("honeydew3", new Color(193,205,193));
        colors.put("honeydew4", new Color(131,139,131));
        colors.put("lavenderblush1", new Color(255,240,245));
        colors.put("lavenderblush2", new Color(238,224,229));
        colors.put("lavenderblush3", new Color(205,193,197));
        colors.put("lavenderblush4", new Color(139,131,134));
        colors.put("mistyrose1", new Color(255,228,225));
        colors.put("mistyrose2", new Color(238,213,210));
        colors.put("mistyrose3", new Color(205,183,181));
        colors.put("mistyrose4", new Color(139,125,123));
        colors.put("azure1", new Color(240,255,255));
        colors.put("azure2", new Color(224,238,238));
        colors.put("azure3", new Color(193,205,205));
        colors.put("azure4", new Color(131,139,139));
        colors.put("slateblue1", new Color(131,111,255));
        colors.put("slateblue2", new Color(122,103,238));
        colors.put("slateblue3", new Color(105,89,205));
        colors.put("slateblue4", new Color(71,60,139));
        colors.put("royalblue1", new Color(72,118,255));
        colors.put("royalblue2", new Color(67,110,238));
        colors.put("royalblue3", new Color(58,95,205));
        colors.put("royalblue4", new Color(39,64,139));
        // blue1 matches the unnumbered "blue" (0,0,255). Likewise red1 matches "red" and yellow1
        // matches the final "yellow".
        colors.put("blue1", new Color(0,0,255));
        colors.put("blue2", new Color(0,0,238));
        colors.put("blue3", new Color(0,0,205));
        colors.put("blue4", new Color(0,0,139));
        colors.put("dodgerblue1", new Color(30,144,255));
        colors.put("dodgerblue2", new Color(28,134,238));
        colors.put("dodgerblue3", new Color(24,116,205));
        colors.put("dodgerblue4", new Color(16,78,139));
        colors.put("steelblue1", new Color(99,184,255));
        colors.put("steelblue2", new Color(92,172,238));
        colors.put("steelblue3", new Color(79,148,205));
        colors.put("steelblue4", new Color(54,100,139));
        colors.put("deepskyblue1", new Color(0,191,255));
        colors.put("deepskyblue2", new Color(0,178,238));
        colors.put("deepskyblue3", new Color(0,154,205));
        colors.put("deepskyblue4", new Color(0,104,139));
        colors.put("skyblue1", new Color(135,206,255));
        colors.put("skyblue2", new Color(126,192,238));
        colors.put("skyblue3", new Color(108,166,205));
        colors.put("skyblue4", new Color(74,112,139));
        colors.put("lightskyblue1", new Color(176,226,255));
        colors.put("lightskyblue2", new Color(164,211,238));
        colors.put("lightskyblue3", new Color(141,182,205));
        colors.put("lightskyblue4", new Color(96,123,139));
        colors.put("slategray1", new Color(198,226,255));
        colors.put("slategray2", new Color(185,211,238));
        colors.put("slategray3", new Color(159,182,205));
        colors.put("slategray4", new Color(108,123,139));
        colors.put("lightsteelblue1", new Color(202,225,255));
        colors.put("lightsteelblue2", new Color(188,210,238));
        colors.put("lightsteelblue3", new Color(162,181,205));
        colors.put("lightsteelblue4", new Color(110,123,139));
        colors.put("lightblue1", new Color(191,239,255));
        colors.put("lightblue2", new Color(178,223,238));
        colors.put("lightblue3", new Color(154,192,205));
        colors.put("lightblue4", new Color(104,131,139));
        colors.put("lightcyan1", new Color(224,255,255));
        colors.put("lightcyan2", new Color(209,238,238));
        colors.put("lightcyan3", new Color(180,205,205));
        colors.put("lightcyan4", new Color(122,139,139));
        colors.put("paleturquoise1", new Color(187,255,255));
        colors.put("paleturquoise2", new Color(174,238,238));
        colors.put("paleturquoise3", new Color(150,205,205));
        colors.put("paleturquoise4", new Color(102,139,139));
        colors.put("cadetblue1", new Color(152,245,255));
        colors.put("cadetblue2", new Color(142,229,238));
        colors.put("cadetblue3", new Color(122,197,205));
        colors.put("cadetblue4", new Color(83,134,139));
        colors.put("turquoise1", new Color(0,245,255));
        colors.put("turquoise2", new Color(0,229,238));
        colors.put("turquoise3", new Color(0,197,205));
        colors.put("turquoise4", new Color(0,134,139));
        colors.put("cyan1", new Color(0,255,255));
        colors.put("cyan2", new Color(0,238,238));
        colors.put("cyan3", new Color(0,205,205));
        colors.put("cyan4", new Color(0,139,139));
        colors.put("darkslategray1", new Color(151,255,255));
        colors.put("darkslategray2", new Color(141,238,238));
        colors.put("darkslategray3", new Color(121,205,205));
        colors.put("darkslategray4", new Color(82,139,139));
        colors.put("aquamarine1", new Color(127,255,212));
        colors.put("aquamarine2", new Color(118,238,198));
        colors.put("aquamarine3", new Color(102,205,170));
        colors.put("aquamarine4", new Color(69,139,116));
        colors.put("darkseagreen1", new Color(193,255,193));
        colors.put("darkseagreen2", new Color(180,238,180));
        colors.put("darkseagreen3", new Color(155,205,155));
        colors.put("darkseagreen4", new Color(105,139,105));
        colors.put("seagreen1", new Color(84,255,159));
        colors.put("seagreen2", new Color(78,238,148));
        colors.put("seagreen3", new Color(67,205,128));
        // In this series the fourth shade, not the first, equals the unnumbered name: seagreen4 is
        // (46,139,87), the same as "seagreen".
        colors.put("seagreen4", new Color(46,139,87));
        colors.put("palegreen1", new Color(154,255,154));
        colors.put("palegreen2", new Color(144,238,144));
        colors.put("palegreen3", new Color(124,205,124));
        colors.put("palegreen4", new Color(84,139,84));
        colors.put("springgreen1", new Color(0,255,127));
        colors.put("springgreen2", new Color(0,238,118));
        colors.put("springgreen3", new Color(0,205,102));
        colors.put("springgreen4", new Color(0,139,69));
        colors.put("green1", new Color(0,255,0));
        colors.put("green2", new Color(0,238,0));
        colors.put("green3", new Color(0,205,0));
        colors.put("green4", new Color(0,139,0));
        colors.put("chartreuse1", new Color(127,255,0));
        colors.put("chartreuse2", new Color(118,238,0));
        colors.put("chartreuse3", new Color(102,205,0));
        colors.put("chartreuse4", new Color(69,139,0));
        colors.put("olivedrab1", new Color(192,255,62));
        colors.put("olivedrab2", new Color(179,238,58));
        // olivedrab3 (154,205,50) has the same components as "yellowgreen", which shows that equal
        // colours can sit under unrelated keys.
        colors.put("olivedrab3", new Color(154,205,50));
        colors.put("olivedrab4", new Color(105,139,34));
        colors.put("darkolivegreen1", new Color(202,255,112));
        colors.put("darkolivegreen2", new Color(188,238,104));
        colors.put("darkolivegreen3", new Color(162,205,90));
        colors.put("darkolivegreen4", new Color(110,139,61));
        colors.put("khaki1", new Color(255,246,143));
        colors.put("khaki2", new Color(238,230,133));
        colors.put("khaki3", new Color(205,198,115));
        colors.put("khaki4", new Color(139,134,78));
        colors.put("lightgoldenrod1", new Color(255,236,139));
        colors.put("lightgoldenrod2", new Color(238,220,130));
        colors.put("lightgoldenrod3", new Color(205,190,112));
        colors.put("lightgoldenrod4", new Color(139,129,76));
        colors.put("lightyellow1", new Color(255,255,224));
        colors.put("lightyellow2", new Color(238,238,209));
        colors.put("lightyellow3", new Color(205,205,180));
        colors.put("lightyellow4", new Color(139,139,122));
        colors.put("yellow1", new Color(255,255,0));
        colors.put("yellow2", new Color(238,238,0));
        colors.put("yellow3", new Color(205,205,0));
        colors.put("yellow4", new Color(139,139,0));
        colors.put("gold1", new Color(255,215,0));
        colors.put("gold2", new Color(238,201,0));
        colors.put("gold3", new Color(205,173,0));
        colors.put("gold4", new Color(139,117,0));
        colors.put("goldenrod1", new Color(255,193,37));
        colors.put("goldenrod2", new Color(238,180,34));
        colors.put("goldenrod3", new Color(205,155,29));
        colors.put("goldenrod4", new Color(139,105,20));
        colors.put("darkgoldenrod1", new Color(255,185,15));
        colors.put("darkgoldenrod2", new Color(238,173,14));
        colors.put("darkgoldenrod3", new Color(205,149,12));
        colors.put("darkgoldenrod4", new Color(139,101,8));
        colors.put("rosybrown1", new Color(255,193,193));
        colors.put("rosybrown2", new Color(238,180,180));
        colors.put("rosybrown3", new Color(205,155,155));
        colors.put("rosybrown4", new Color(139,105,105));
        colors.put("indianred1", new Color(255,106,106));
        colors.put("indianred2", new Color(238,99,99));
        colors.put("indianred3", new Color(205,85,85));
        colors.put("indianred4", new Color(139,58,58));
        colors.put("sienna1", new Color(255,130,71));
        colors.put("sienna2", new Color(238,121,66));
        colors.put("sienna3", new Color(205,104,57));
        colors.put("sienna4", new Color(139,71,38));
        colors.put("burlywood1", new Color(255,211,155));
        colors.put("burlywood2", new Color(238,197,145));
        colors.put("burlywood3", new Color(205,170,125));
        colors.put("burlywood4", new Color(139,115,85));
        colors.put("wheat1", new Color(255,231,186));
        colors.put("wheat2", new Color(238,216,174));
        colors.put("wheat3", new Color(205,186,150));
        colors.put("wheat4", new Color(139,126,102));
        colors.put("tan1", new Color(255,165,79));
        colors.put("tan2", new Color(238,154,73));
        // tan3 (205,133,63) has the same components as the unnumbered "peru".
        colors.put("tan3", new Color(205,133,63));
        colors.put("tan4", new Color(139,90,43));
        colors.put("chocolate1", new Color(255,127,36));
        colors.put("chocolate2", new Color(238,118,33));
        colors.put("chocolate3", new Color(205,102,29));
        // chocolate4 (139,69,19) has the same components as "saddlebrown".
        colors.put("chocolate4", new Color(139,69,19));
        colors.put("firebrick1", new Color(255,48,48));
        colors.put("firebrick2", new Color(238,44,44));
        colors.put("firebrick3", new Color(205,38,38));
        colors.put("firebrick4", new Color(139,26,26));
        colors.put("brown1", new Color(255,64,64));
        colors.put("brown2", new Color(238,59,59));
        colors.put("brown3", new Color(205,51,51));
        colors.put("brown4", new Color(139,35,35));
        colors.put("salmon1", new Color(255,140,105));
        colors.put("salmon2", new Color(238,130,98));
        colors.put("salmon3", new Color(205,112,84));
        colors.put("salmon4", new Color(139,76,57));
        colors.put("lightsalmon1", new Color(255,160,122));
        colors.put("lightsalmon2", new Color(238,149,114));
        colors.put("lightsalmon3", new Color(205,129,98));
        colors.put("lightsalmon4", new Color(139,87,66));
        colors.put("orange1", new Color(255,165,0));
        colors.put("orange2", new Color(238,154,0));
        colors.put("orange3", new Color(205,133,0));
        colors.put("orange4", new Color(139,90,0));
        colors.put("darkorange1", new Color(255,127,0));
        colors.put("darkorange2", new Color(238,118,0));
        colors.put("darkorange3", new Color(205,102,0));
        colors.put("darkorange4", new Color(139,69,0));
        colors.put("coral1", new Color(255,114,86));
        colors.put("coral2", new Color(238,106,80));
        colors.put("coral3", new Color(205,91,69));
        colors.put("coral4", new Color(139,62,47));
        colors.put("tomato1", new Color(255,99,71));
        colors.put("tomato2", new Color(238,92,66));
        colors.put("tomato3", new Color(205,79,57));
        colors.put("tomato4", new Color(139,54,38));
        colors.put("orangered1", new Color(255,69,0));
        colors.put("orangered2", new Color(238,64,0));
        colors.put("orangered3", new Color(205,55,0));
        colors.put("orangered4", new Color(139,37,0));
        // red1 has the same components as the unnumbered "red". red2 to red4 lower only the red
        // component: 238, 205, 139.
        colors.put("red1", new Color(255,0,0));
        colors.put("red2", new Color(238,0,0));
        colors.put("red3", new Color(205,0,0));
        colors.put("red4", new Color(139,0,0));
        colors.put("deeppink1", new Color(255,20,147));
        colors.put("deeppink2", new Color(238,18,137));
        colors.put("deeppink3", new Color(205,16,118));
        colors.put("deeppink4", new Color(139,10,80));
        colors.put("hotpink1", new Color(255,110,180));
        colors.put("hotpink2", new Color(238,106,167));
        colors.put("hotpink3", new Color(205,96,144));
        colors.put("hotpink4", new Color(139,58,98));
        colors.put("pink1", new Color(255,181,197));
        colors.put("pink2", new Color(238,169,184));
        colors.put("pink3", new Color(205,145,158));
        colors.put("pink4", new Color(139,99,108));
        colors.put("lightpink1", new Color(255,174,185));
        colors.put("lightpink2", new Color(238,162,173));
        colors.put("lightpink3", new Color(205,140,149));
        colors.put("lightpink4", new Color(139,95,101));
        colors.put("palevioletred1", new Color(255,130,171));
        colors.put("palevioletred2", new Color(238,121,159));
        colors.put("palevioletred3", new Color(205,104,137));
        colors.put("palevioletred4", new Color(139,71,93));
        colors.put("maroon1", new Color(255,52,179));
        colors.put("maroon2", new Color(238,48,167));
        colors.put("maroon3", new Color(205,41,144));
        colors.put("maroon4", new Color(139,28,98));
        colors.put("violetred1", new Color(255,62,150));
        colors.put("violetred2", new Color(238,58,140));
        colors.put("violetred3", new Color(205,50,120));
        colors.put("violetred4", new Color(139,34,82));
        colors.put("magenta1", new Color(255,0,255));
        colors.put("magenta2", new Color(238,0,238));
        colors.put("magenta3", new Color(205,0,205));
        colors.put("magenta4", new Color(139,0,139));
        colors.put("orchid1", new Color(255,131,250));
        colors.put("orchid2", new Color(238,122,233));
        colors.put("orchid3", new Color(205,105,201));
        colors.put("orchid4", new Color(139,71,137));
        colors.put("plum1", new Color(255,187,255));
        colors.put("plum2", new Color(238,174,238));
        colors.put("plum3", new Color(205,150,205));
        colors.put("plum4", new Color(139,102,139));
        colors.put("mediumorchid1", new Color(224,102,255));
        colors.put("mediumorchid2", new Color(209,95,238));
        colors.put("mediumorchid3", new Color(180,82,205));
        colors.put("mediumorchid4", new Color(122,55,139));
        colors.put("darkorchid1", new Color(191,62,255));
        colors.put("darkorchid2", new Color(178,58,238));
        colors.put("darkorchid3", new Color(154,50,205));
        colors.put("darkorchid4", new Color(104,34,139));
        colors.put("purple1", new Color(155,48,255));
        colors.put("purple2", new Color(145,44,238));
        colors.put("purple3", new Color(125,38,205));
        colors.put("purple4", new Color(85,26,139));
        colors.put("mediumpurple1", new Color(171,130,255));
        colors.put("mediumpurple2", new Color(159,121,238));
        colors.put("mediumpurple3", new Color(137,104,205));
        colors.put("mediumpurple4", new Color(93,71,139));
        colors.put("thistle1", new Color(255,225,255));
        colors.put("thistle2", new Color(238,210,238));
        colors.put("thistle3", new Color(205,181,205));
        colors.put("thistle4", new Color(139,123,139));
        // Grey ramp: for N from 0 to 100, "grayN" and "greyN" hold equal values. Each component is
        // close to N×255/100, rounded to an integer. For example, gray1 is 3 from 2.55, and gray3
        // is 8 from 7.65. These keys never collide with the unnumbered "gray" and "grey", which
        // stay (190,190,190).
        colors.put("gray0", new Color(0,0,0));
        colors.put("grey0", new Color(0,0,0));
        colors.put("gray1", new Color(3,3,3));
        colors.put("grey1", new Color(3,3,3));
        colors.put("gray2", new Color(5,5,5));
        colors.put("grey2", new Color(5,5,5));
        colors.put("gray3", new Color(8,8,8));
        colors.put("grey3", new Color(8,8,8));
        colors.put("gray4", new Color(10,10,10));
        colors.put("grey4", new Color(10,10,10));
        colors.put("gray5", new Color(13,13,13));
        colors.put("grey5", new Color(13,13,13));
        colors.put("gray6", new Color(15,15,15));
        colors.put("grey6", new Color(15,15,15));
        colors.put("gray7", new Color(18,18,18));
        colors.put("grey7", new Color(18,18,18));
        colors.put("gray8", new Color(20,20,20));
        colors.put("grey8", new Color(20,20,20));
        colors.put("gray9", new Color(23,23,23));
        colors.put("grey9", new Color(23,23,23));
        colors.put("gray10", new Color(26,26,26));
        colors.put("grey10", new Color(26,26,26));
        colors.put("gray11", new Color(28,28,28));
        colors.put("grey11", new Color(28,28,28));
        colors.put("gray12", new Color(31,31,31));
        colors.put("grey12", new Color(31,31,31));
        colors.put("gray13", new Color(33,33,33));
        colors.put("grey13", new Color(33,33,33));
        colors.put("gray14", new Color(36,36,36));
        colors.put("grey14", new Color(36,36,36));
        colors.put("gray15", new Color(38,38,38));
        colors.put("grey15", new Color(38,38,38));
        colors.put("gray16", new Color(41,41,41));
        colors.put("grey16", new Color(41,41,41));
        colors.put("gray17", new Color(43,43,43));
        colors.put("grey17", new Color(43,43,43));
        colors.put("gray18", new Color(46,46,46));
        colors.put("grey18", new Color(46,46,46));
        colors.put("gray19", new Color(48,48,48));
        colors.put("grey19", new Color(48,48,48));
        // Worked value: 20×255/100 = 51 exactly, so gray20 is (51,51,51).
        colors.put("gray20", new Color(51,51,51));
        colors.put("grey20", new Color(51,51,51));
        colors.put("gray21", new Color(54,54,54));
        colors.put("grey21", new Color(54,54,54));
        colors.put("gray22", new Color(56,56,56));
        colors.put("grey22", new Color(56,56,56));
        colors.put("gray23", new Color(59,59,59));
        colors.put("grey23", new Color(59,59,59));
        colors.put("gray24", new Color(61,61,61));
        colors.put("grey24", new Color(61,61,61));
        colors.put("gray25", new Color(64,64,64));
        colors.put("grey25", new Color(64,64,64));
        colors.put("gray26", new Color(66,66,66));
        colors.put("grey26", new Color(66,66,66));
        colors.put("gray27", new Color(69,69,69));
        colors.put("grey27", new Color(69,69,69));
        colors.put("gray28", new Color(71,71,71));
        colors.put("grey28", new Color(71,71,71));
        colors.put("gray29", new Color(74,74,74));
        colors.put("grey29", new Color(74,74,74));
        colors.put("gray30", new Color(77,77,77));
        colors.put("grey30", new Color(77,77,77));
        colors.put("gray31", new Color(79,79,79));
        colors.put("grey31", new Color(79,79,79));
        colors.put("gray32", new Color(82,82,82));
        colors.put("grey32", new Color(82,82,82));
        colors.put("gray33", new Color(84,84,84));
        colors.put("grey33", new Color(84,84,84));
        colors.put("gray34", new Color(87,87,87));
        colors.put("grey34", new Color(87,87,87));
        colors.put("gray35", new Color(89,89,89));
        colors.put("grey35", new Color(89,89,89));
        colors.put("gray36", new Color(92,92,92));
        colors.put("grey36", new Color(92,92,92));
        colors.put("gray37", new Color(94,94,94));
        colors.put("grey37", new Color(94,94,94));
        colors.put("gray38", new Color(97,97,97));
        colors.put("grey38", new Color(97,97,97));
        colors.put("gray39", new Color(99,99,99));
        colors.put("grey39", new Color(99,99,99));
        colors.put("gray40", new Color(102,102,102));
        colors.put("grey40", new Color(102,102,102));
        colors.put("gray41", new Color(105,105,105));
        colors.put("grey41", new Color(105,105,105));
        colors.put("gray42", new Color(107,107,107));
        colors.put("grey42", new Color(107,107,107));
        colors.put("gray43", new Color(110,110,110));
        colors.put("grey43", new Color(110,110,110));
        colors.put("gray44", new Color(112,112,112));
        colors.put("grey44", new Color(112,112,112));
        colors.put("gray45", new Color(115,115,115));
        colors.put("grey45", new Color(115,115,115));
        colors.put("gray46", new Color(117,117,117));
        colors.put("grey46", new Color(117,117,117));
        colors.put("gray47", new Color(120,120,120));
        colors.put("grey47", new Color(120,120,120));
        colors.put("gray48", new Color(122,122,122));
        colors.put("grey48", new Color(122,122,122));
        colors.put("gray49", new Color(125,125,125));
        colors.put("grey49", new Color(125,125,125));
        // Here 50×255/100 = 127.5, and the stored value is 127, so half-way cases in this ramp do
        // not all round up. Use the listed value, not the formula, when comparing against this
        // table.
        colors.put("gray50", new Color(127,127,127));
        colors.put("grey50", new Color(127,127,127));
        colors.put("gray51", new Color(130,130,130));
        colors.put("grey51", new Color(130,130,130));
        colors.put("gray52", new Color(133,133,133));
        colors.put("grey52", new Color(133,133,133));
        colors.put("gray53", new Color(135,135,135));
        colors.put("grey53", new Color(135,135,135));
        colors.put("gray54", new Color(138,138,138));
        colors.put("grey54", new Color(138,138,138));
        colors.put("gray55", new Color(140,140,140));
        colors.put("grey55", new Color(140,140,140));
        colors.put("gray56", new Color(143,143,143));
        colors.put("grey56", new Color(143,143,143));
        colors.put("gray57", new Color(145,145,145));
        colors.put("grey57", new Color(145,145,145));
        colors.put("gray58", new Color(148,148,148));
        colors.put("grey58", new Color(148,148,148));
        colors.put("gray59", new Color(150,150,150));
        colors.put("grey59", new Color(150,150,150));
        colors.put("gray60", new Color(153,153,153));
        colors.put("grey60", new Color(153,153,153));
        colors.put("gray61", new Color(156,156,156));
        colors.put("grey61", new Color(156,156,156));
        colors.put("gray62", new Color(158,158,158));
        colors.put("grey62", new Color(158,158,158));
        colors.put("gray63", new Color(161,161,161));
        colors.put("grey63", new Color(161,161,161));
        colors.put("gray64", new Color(163,163,163));
        colors.put("grey64", new Color(163,163,163));
        colors.put("gray65", new Color(166,166,166));
        colors.put("grey65", new Color(166,166,166));
        colors.put("gray66", new Color(168,168,168));
        colors.put("grey66", new Color(168,168,168));
        colors.put("gray67", new Color(171,171,171));
        colors.put("grey67", new Color(171,171,171));
        colors.put("gray68", new Color(173,173,173));
        colors.put("grey68", new Color(173,173,173));
        colors.put("gray69", new Color(176,176,176));
        colors.put("grey69", new Color(176,176,176));
        colors.put("gray70", new Color(179,179,179));
        colors.put("grey70", new Color(179,179,179));
        colors.put("gray71", new Color(181,181,181));
        colors.put("grey71", new Color(181,181,181));
        colors.put("gray72", new Color(184,184,184));
        colors.put("grey72", new Color(184,184,184));
        colors.put("gray73", new Color(186,186,186));
        colors.put("grey73", new Color(186,186,186));
        colors.put("gray74", new Color(189,189,189));
        colors.put("grey74", new Color(189,189,189));
        colors.put("gray75", new Color(191,191,191));
        colors.put("grey75", new Color(191,191,191));
        colors.put("gray76", new Color(194,194,194));
        colors.put("grey76", new Color(194,194,194));
        colors.put("gray77", new Color(196,196,196));
        colors.put("grey77", new Color(196,196,196));
        colors.put("gray78", new Color(199,199,199));
        colors.put("grey78", new Color(199,199,199));
        colors.put("gray79", new Color(201,201,201));
        colors.put("grey79", new Color(201,201,201));
        colors.put("gray80", new Color(204,204,204));
        colors.put("grey80", new Color(204,204,204));
        colors.put("gray81", new Color(207,207,207));
        colors.put("grey81", new Color(207,207,207));
        colors.put("gray82", new Color(209,209,209));
        colors.put("grey82", new Color(209,209,209));
        colors.put("gray83", new Color(212,212,212));
        colors.put("grey83", new Color(212,212,212));
        colors.put("gray84", new Color(214,214,214));
        colors.put("grey84", new Color(214,214,214));
        colors.put("gray85", new Color(217,217,217));
        colors.put("grey85", new Color(217,217,217));
        colors.put("gray86", new Color(219,219,219));
        colors.put("grey86", new Color(219,219,219));
        colors.put("gray87", new Color(222,222,222));
        colors.put("grey87", new Color(222,222,222));
        colors.put("gray88", new Color(224,224,224));
        colors.put("grey88", new Color(224,224,224));
        colors.put("gray89", new Color(227,227,227));
        colors.put("grey89", new Color(227,227,227));
        colors.put("gray90", new Color(229,229,229));
        colors.put("grey90", new Color(229,229,229));
        colors.put("gray91", new Color(232,232,232));
        colors.put("grey91", new Color(232,232,232));
        colors.put("gray92", new Color(235,235,235));
        colors.put("grey92", new Color(235,235,235));
        colors.put("gray93", new Color(237,237,237));
        colors.put("grey93", new Color(237,237,237));
        colors.put("gray94", new Color(240,240,240));
        colors.put("grey94", new Color(240,240,240));
        colors.put("gray95", new Color(242,242,242));
        colors.put("grey95", new Color(242,242,242));
        colors.put("gray96", new Color(245,245,245));
        colors.put("grey96", new Color(245,245,245));
        colors.put("gray97", new Color(247,247,247));
        colors.put("grey97", new Color(247,247,247));
        colors.put("gray98", new Color(250,250,250));
        colors.put("grey98", new Color(250,250,250));
        colors.put("gray99", new Color(252,252,252));
        colors.put("grey99", new Color(252,252,252));
        // Top of the ramp: gray100/grey100 is (255,255,255), the same as the final "white" entry.
        colors.put("gray100", new Color(255,255,255));
        colors.put("grey100", new Color(255,255,255));
        
        // Some additional colors needed by MIPL 
        colors.put("miplfg", new Color(224,224,224));
        // These entries, miplfg just above included, are put after the standard names and use keys
        // that do not occur earlier, so they overwrite nothing. Adding an entry here whose key
        // matches a standard name would replace that standard colour, since the later put wins.
        // miplfg has the same components as gray88, (224,224,224).
        colors.put("miplbg", new Color(84,91,108));
        colors.put("miplact", new Color(172,0,184));
        colors.put("miplinact", new Color(85,0,92));
        // miplrootfg and miplinact hold the same components, (85,0,92), as separate Color
        // instances under two keys.
        colors.put("miplrootfg", new Color(85,0,92));
        colors.put("miplrootbg", new Color(88,104,120));
        colors.put("mipllogin", new Color(118,139,160));
        // Last put in the static block; once it completes, initialization is finished and getColor
        // lookups see every entry above.
        colors.put("mipldklogin", new Color(59,69,80));
    }
    
 /**
  * Returns the color associated with a certain X-Windows color name.
  *
  * @param name The X-Windows color name to look up.
  * @return The color, or null if the name was not found.
  */
    static Color getColor(String name)
    {
        // Return the look up result
        return((Color)colors.get(name));
    }
}
