package comum;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe contendo metodos referentes a Funcao do Siope que retornam as listas de codigos de planilha.
 */
public class FuncaoSiope {

    /**
     * No method here reads or changes fields. Each call builds and returns a new ArrayList, so a
     * caller may add, remove or sort the result without affecting later calls or other callers.
     * The return type is the raw List, but every element is a String, so callers must cast or
     * compare against String values.
     */
    public List getCodPlanilha116PDDElst() {
        // Codes are kept as text. A contains() or equals() lookup matches "982" but not the
        // Integer 982 or a padded "0982".
        List<String> getCodPlanilha116PDDElst = new ArrayList<String>();
        // The entries are not in numeric order. Each of 982 to 986 comes first, followed by its
        // run of 1xxx codes. ArrayList keeps insertion order, so any caller that reads by index or
        // prints in list order depends on this sequence. The list holds 61 entries.
        getCodPlanilha116PDDElst.add("982");
        getCodPlanilha116PDDElst.add("997");
        getCodPlanilha116PDDElst.add("998");
        getCodPlanilha116PDDElst.add("999");
        getCodPlanilha116PDDElst.add("1000");
        getCodPlanilha116PDDElst.add("1001");
        getCodPlanilha116PDDElst.add("1002");
        getCodPlanilha116PDDElst.add("1003");
        getCodPlanilha116PDDElst.add("1004");
        getCodPlanilha116PDDElst.add("1147");
        getCodPlanilha116PDDElst.add("1148");
        getCodPlanilha116PDDElst.add("1005");
        getCodPlanilha116PDDElst.add("1006");
        getCodPlanilha116PDDElst.add("983");
        getCodPlanilha116PDDElst.add("1007");
        getCodPlanilha116PDDElst.add("1008");
        getCodPlanilha116PDDElst.add("1009");
        getCodPlanilha116PDDElst.add("1010");
        getCodPlanilha116PDDElst.add("1011");
        getCodPlanilha116PDDElst.add("1012");
        getCodPlanilha116PDDElst.add("1013");
        getCodPlanilha116PDDElst.add("1014");
        getCodPlanilha116PDDElst.add("1149");
        getCodPlanilha116PDDElst.add("1150");
        getCodPlanilha116PDDElst.add("1015");
        getCodPlanilha116PDDElst.add("1016");
        getCodPlanilha116PDDElst.add("984");
        getCodPlanilha116PDDElst.add("1017");
        getCodPlanilha116PDDElst.add("1018");
        getCodPlanilha116PDDElst.add("1019");
        getCodPlanilha116PDDElst.add("1020");
        getCodPlanilha116PDDElst.add("1021");
        getCodPlanilha116PDDElst.add("1022");
        getCodPlanilha116PDDElst.add("1023");
        getCodPlanilha116PDDElst.add("1024");
        getCodPlanilha116PDDElst.add("1151");
        getCodPlanilha116PDDElst.add("1026");
        getCodPlanilha116PDDElst.add("985");
        getCodPlanilha116PDDElst.add("1027");
        getCodPlanilha116PDDElst.add("1028");
        getCodPlanilha116PDDElst.add("1029");
        getCodPlanilha116PDDElst.add("1030");
        getCodPlanilha116PDDElst.add("1031");
        getCodPlanilha116PDDElst.add("1032");
        getCodPlanilha116PDDElst.add("1033");
        getCodPlanilha116PDDElst.add("1034");
        getCodPlanilha116PDDElst.add("1152");
        getCodPlanilha116PDDElst.add("1035");
        getCodPlanilha116PDDElst.add("1036");
        getCodPlanilha116PDDElst.add("986");
        getCodPlanilha116PDDElst.add("1037");
        getCodPlanilha116PDDElst.add("1038");
        getCodPlanilha116PDDElst.add("1039");
        getCodPlanilha116PDDElst.add("1040");
        getCodPlanilha116PDDElst.add("1041");
        getCodPlanilha116PDDElst.add("1042");
        getCodPlanilha116PDDElst.add("1043");
        getCodPlanilha116PDDElst.add("1044");
        getCodPlanilha116PDDElst.add("1153");
        getCodPlanilha116PDDElst.add("1045");
        getCodPlanilha116PDDElst.add("1046");
        return getCodPlanilha116PDDElst;
    }

    /**
     * Returns 11 codes, all below 1000, in ascending order.
     */
    public List getCodPlanilha117PNAElst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("867");
        getCodPlanilhalst.add("870");
        getCodPlanilhalst.add("871");
        getCodPlanilhalst.add("880");
        getCodPlanilhalst.add("883");
        getCodPlanilhalst.add("884");
        getCodPlanilhalst.add("893");
        getCodPlanilhalst.add("904");
        getCodPlanilhalst.add("907");
        getCodPlanilhalst.add("916");
        getCodPlanilhalst.add("919");
        return getCodPlanilhalst;
    }

    /**
     * Returns 11 codes in ascending order, from 931 to 981.
     */
    public List getCodPlanilha118PNATElst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("931");
        getCodPlanilhalst.add("932");
        getCodPlanilhalst.add("933");
        getCodPlanilhalst.add("944");
        getCodPlanilhalst.add("945");
        getCodPlanilhalst.add("946");
        getCodPlanilhalst.add("957");
        getCodPlanilhalst.add("968");
        getCodPlanilhalst.add("969");
        getCodPlanilhalst.add("980");
        getCodPlanilhalst.add("981");
        return getCodPlanilhalst;
    }

    /**
     * This list has the same layout as the 116 list, with 61 entries. Each of 992 to 996 leads its
     * run of codes drawn from 1097–1146 and 1161–1166, and the 116x codes are placed inside the
     * runs rather than at the end.
     */
    public List getCodPlanilha119FNDElst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("992");
        getCodPlanilhalst.add("1097");
        getCodPlanilhalst.add("1098");
        getCodPlanilhalst.add("1099");
        getCodPlanilhalst.add("1100");
        getCodPlanilhalst.add("1101");
        getCodPlanilhalst.add("1102");
        getCodPlanilhalst.add("1103");
        getCodPlanilhalst.add("1104");
        getCodPlanilhalst.add("1161");
        getCodPlanilhalst.add("1162");
        getCodPlanilhalst.add("1105");
        getCodPlanilhalst.add("1106");
        getCodPlanilhalst.add("993");
        getCodPlanilhalst.add("1107");
        getCodPlanilhalst.add("1108");
        getCodPlanilhalst.add("1109");
        getCodPlanilhalst.add("1110");
        getCodPlanilhalst.add("1111");
        getCodPlanilhalst.add("1112");
        getCodPlanilhalst.add("1113");
        getCodPlanilhalst.add("1114");
        getCodPlanilhalst.add("1163");
        getCodPlanilhalst.add("1164");
        getCodPlanilhalst.add("1115");
        getCodPlanilhalst.add("1116");
        getCodPlanilhalst.add("994");
        getCodPlanilhalst.add("1117");
        getCodPlanilhalst.add("1118");
        getCodPlanilhalst.add("1119");
        getCodPlanilhalst.add("1120");
        getCodPlanilhalst.add("1121");
        getCodPlanilhalst.add("1122");
        getCodPlanilhalst.add("1123");
        getCodPlanilhalst.add("1124");
        getCodPlanilhalst.add("1125");
        getCodPlanilhalst.add("1126");
        getCodPlanilhalst.add("995");
        getCodPlanilhalst.add("1127");
        getCodPlanilhalst.add("1128");
        getCodPlanilhalst.add("1129");
        getCodPlanilhalst.add("1130");
        getCodPlanilhalst.add("1131");
        getCodPlanilhalst.add("1132");
        getCodPlanilhalst.add("1133");
        getCodPlanilhalst.add("1134");
        getCodPlanilhalst.add("1165");
        getCodPlanilhalst.add("1135");
        getCodPlanilhalst.add("1136");
        getCodPlanilhalst.add("996");
        getCodPlanilhalst.add("1137");
        getCodPlanilhalst.add("1138");
        getCodPlanilhalst.add("1139");
        getCodPlanilhalst.add("1140");
        getCodPlanilhalst.add("1141");
        getCodPlanilhalst.add("1142");
        getCodPlanilhalst.add("1143");
        getCodPlanilhalst.add("1144");
        getCodPlanilhalst.add("1166");
        getCodPlanilhalst.add("1145");
        getCodPlanilhalst.add("1146");
        return getCodPlanilhalst;
    }

    /**
     * This list has the same layout, with 61 entries. Each of 987 to 991 leads its run of codes
     * drawn from 1047–1096 and 1154–1160.
     */
    public List getCodPlanilha120lst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("987");
        getCodPlanilhalst.add("1047");
        getCodPlanilhalst.add("1048");
        getCodPlanilhalst.add("1049");
        getCodPlanilhalst.add("1050");
        getCodPlanilhalst.add("1051");
        getCodPlanilhalst.add("1052");
        getCodPlanilhalst.add("1053");
        getCodPlanilhalst.add("1054");
        getCodPlanilhalst.add("1154");
        getCodPlanilhalst.add("1155");
        getCodPlanilhalst.add("1055");
        getCodPlanilhalst.add("1056");
        getCodPlanilhalst.add("988");
        getCodPlanilhalst.add("1057");
        getCodPlanilhalst.add("1058");
        getCodPlanilhalst.add("1059");
        getCodPlanilhalst.add("1060");
        getCodPlanilhalst.add("1061");
        getCodPlanilhalst.add("1062");
        getCodPlanilhalst.add("1063");
        getCodPlanilhalst.add("1064");
        getCodPlanilhalst.add("1156");
        getCodPlanilhalst.add("1157");
        getCodPlanilhalst.add("1065");
        getCodPlanilhalst.add("1066");
        getCodPlanilhalst.add("989");
        getCodPlanilhalst.add("1067");
        getCodPlanilhalst.add("1068");
        getCodPlanilhalst.add("1069");
        getCodPlanilhalst.add("1070");
        getCodPlanilhalst.add("1071");
        getCodPlanilhalst.add("1072");
        getCodPlanilhalst.add("1073");
        getCodPlanilhalst.add("1074");
        getCodPlanilhalst.add("1158");
        getCodPlanilhalst.add("1076");
        getCodPlanilhalst.add("990");
        getCodPlanilhalst.add("1077");
        getCodPlanilhalst.add("1078");
        getCodPlanilhalst.add("1079");
        getCodPlanilhalst.add("1080");
        getCodPlanilhalst.add("1081");
        getCodPlanilhalst.add("1082");
        getCodPlanilhalst.add("1083");
        getCodPlanilhalst.add("1084");
        getCodPlanilhalst.add("1159");
        getCodPlanilhalst.add("1085");
        getCodPlanilhalst.add("1086");
        getCodPlanilhalst.add("991");
        getCodPlanilhalst.add("1087");
        getCodPlanilhalst.add("1088");
        getCodPlanilhalst.add("1089");
        getCodPlanilhalst.add("1090");
        getCodPlanilhalst.add("1091");
        getCodPlanilhalst.add("1092");
        getCodPlanilhalst.add("1093");
        getCodPlanilhalst.add("1094");
        getCodPlanilhalst.add("1160");
        getCodPlanilhalst.add("1095");
        getCodPlanilhalst.add("1096");
        return getCodPlanilhalst;
    }

    /**
     * Holds 77 codes rising from 1167 to 1245, with 1192 and 1195 absent. Replacing these adds
     * with a loop over the whole range would therefore add two codes that are not matched today.
     */
    public List getCodPlanilha190ORDElst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();

        getCodPlanilhalst.add("1167");
        getCodPlanilhalst.add("1168");
        getCodPlanilhalst.add("1169");
        getCodPlanilhalst.add("1170");
        getCodPlanilhalst.add("1171");
        getCodPlanilhalst.add("1172");
        getCodPlanilhalst.add("1173");
        getCodPlanilhalst.add("1174");
        getCodPlanilhalst.add("1175");
        getCodPlanilhalst.add("1176");
        getCodPlanilhalst.add("1177");
        getCodPlanilhalst.add("1178");
        getCodPlanilhalst.add("1179");
        getCodPlanilhalst.add("1180");
        getCodPlanilhalst.add("1181");
        getCodPlanilhalst.add("1182");
        getCodPlanilhalst.add("1183");
        getCodPlanilhalst.add("1184");
        getCodPlanilhalst.add("1185");
        getCodPlanilhalst.add("1186");
        getCodPlanilhalst.add("1187");
        getCodPlanilhalst.add("1188");
        getCodPlanilhalst.add("1189");
        getCodPlanilhalst.add("1190");
        getCodPlanilhalst.add("1191");
        getCodPlanilhalst.add("1193");
        getCodPlanilhalst.add("1194");
        getCodPlanilhalst.add("1196");
        getCodPlanilhalst.add("1197");
        getCodPlanilhalst.add("1198");
        getCodPlanilhalst.add("1199");
        getCodPlanilhalst.add("1200");
        getCodPlanilhalst.add("1201");
        getCodPlanilhalst.add("1202");
        getCodPlanilhalst.add("1203");
        getCodPlanilhalst.add("1204");
        getCodPlanilhalst.add("1205");
        getCodPlanilhalst.add("1206");
        getCodPlanilhalst.add("1207");
        getCodPlanilhalst.add("1208");
        getCodPlanilhalst.add("1209");
        getCodPlanilhalst.add("1210");
        getCodPlanilhalst.add("1211");
        getCodPlanilhalst.add("1212");
        getCodPlanilhalst.add("1213");
        getCodPlanilhalst.add("1214");
        getCodPlanilhalst.add("1215");
        getCodPlanilhalst.add("1216");
        getCodPlanilhalst.add("1217");
        getCodPlanilhalst.add("1218");
        getCodPlanilhalst.add("1219");
        getCodPlanilhalst.add("1220");
        getCodPlanilhalst.add("1221");
        getCodPlanilhalst.add("1222");
        getCodPlanilhalst.add("1223");
        getCodPlanilhalst.add("1224");
        getCodPlanilhalst.add("1225");
        getCodPlanilhalst.add("1226");
        getCodPlanilhalst.add("1227");
        getCodPlanilhalst.add("1228");
        getCodPlanilhalst.add("1229");
        getCodPlanilhalst.add("1230");
        getCodPlanilhalst.add("1231");
        getCodPlanilhalst.add("1232");
        getCodPlanilhalst.add("1233");
        getCodPlanilhalst.add("1234");
        getCodPlanilhalst.add("1235");
        getCodPlanilhalst.add("1236");
        getCodPlanilhalst.add("1237");
        getCodPlanilhalst.add("1238");
        getCodPlanilhalst.add("1239");
        getCodPlanilhalst.add("1240");
        getCodPlanilhalst.add("1241");
        getCodPlanilhalst.add("1242");
        getCodPlanilhalst.add("1243");
        getCodPlanilhalst.add("1244");
        getCodPlanilhalst.add("1245");
        return getCodPlanilhalst;
    }


    /**
     * Each single-code method still returns a one-element list. Callers can treat it the same way
     * as the longer lists, and that element is the only code it matches.
     */
    public List getCodPlanilha242lst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("664");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha243lst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("665");
        return getCodPlanilhalst;
    }


    public List getCodPlanilha271lst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("238");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha272lst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("239");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha273lst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("240");
        return getCodPlanilhalst;
    }

    public List getCodPlanilha274lst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("173");
        return getCodPlanilhalst;
    }

    /**
     * Holds 17 distinct codes in an order that is not sorted. The small codes 30, 31, 32 and 129
     * are interleaved with the 34x codes, and the 63x codes come last.
     */
    public List getCodPlanilha361FUNDEBlst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("341");
        getCodPlanilhalst.add("30");
        // "342" is added twice, so size() is 18 while only 17 codes are distinct. contains() gives
        // the same answer either way. A loop over the list visits 342 twice, and copying the list
        // into a Set leaves 17 entries.
        getCodPlanilhalst.add("342");
        getCodPlanilhalst.add("342");
        getCodPlanilhalst.add("343");
        getCodPlanilhalst.add("344");
        getCodPlanilhalst.add("31");
        getCodPlanilhalst.add("345");
        getCodPlanilhalst.add("346");
        getCodPlanilhalst.add("347");
        getCodPlanilhalst.add("32");
        getCodPlanilhalst.add("129");
        getCodPlanilhalst.add("348");
        getCodPlanilhalst.add("630");
        getCodPlanilhalst.add("631");
        getCodPlanilhalst.add("632");
        getCodPlanilhalst.add("633");
        getCodPlanilhalst.add("634");
        return getCodPlanilhalst;
    }

    /**
     * Holds 16 codes in an order that is not sorted. Single-digit codes and 50 are interleaved
     * with the 24x codes, and 620 to 624 come last.
     */
    public List getCodPlanilha361lst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("241");
        getCodPlanilhalst.add("3");
        getCodPlanilhalst.add("242");
        getCodPlanilhalst.add("243");
        getCodPlanilhalst.add("244");
        getCodPlanilhalst.add("4");
        getCodPlanilhalst.add("245");
        getCodPlanilhalst.add("5");
        getCodPlanilhalst.add("50");
        getCodPlanilhalst.add("7");
        getCodPlanilhalst.add("246");
        getCodPlanilhalst.add("620");
        getCodPlanilhalst.add("621");
        getCodPlanilhalst.add("622");
        getCodPlanilhalst.add("623");
        getCodPlanilhalst.add("624");
        return getCodPlanilhalst;
    }

    /**
     * Holds 13 codes in an order that is not sorted. 258 comes after 700 and 701, so a caller
     * relying on position sees it last.
     */
    public List getCodPlanilha362lst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("252");
        getCodPlanilhalst.add("186");
        getCodPlanilhalst.add("253");
        getCodPlanilhalst.add("254");
        getCodPlanilhalst.add("255");
        getCodPlanilhalst.add("187");
        getCodPlanilhalst.add("256");
        getCodPlanilhalst.add("257");
        getCodPlanilhalst.add("188");
        getCodPlanilhalst.add("189");
        getCodPlanilhalst.add("700");
        getCodPlanilhalst.add("701");
        getCodPlanilhalst.add("258");
        return getCodPlanilhalst;
    }

    /**
     * Holds 11 codes in ascending order, in three runs: 264–267, 283–285 and 296–299.
     */
    public List getCodPlanilha363lst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("264");
        getCodPlanilhalst.add("265");
        getCodPlanilhalst.add("266");
        getCodPlanilhalst.add("267");
        getCodPlanilhalst.add("283");
        getCodPlanilhalst.add("284");
        getCodPlanilhalst.add("285");
        getCodPlanilhalst.add("296");
        getCodPlanilhalst.add("297");
        getCodPlanilhalst.add("298");
        getCodPlanilhalst.add("299");
        return getCodPlanilhalst;
    }

    /**
     * Holds 11 codes in ascending order, in three runs: 268–271, 286–288 and 306–309.
     */
    public List getCodPlanilha364lst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("268");
        getCodPlanilhalst.add("269");
        getCodPlanilhalst.add("270");
        getCodPlanilhalst.add("271");
        getCodPlanilhalst.add("286");
        getCodPlanilhalst.add("287");
        getCodPlanilhalst.add("288");
        getCodPlanilhalst.add("306");
        getCodPlanilhalst.add("307");
        getCodPlanilhalst.add("308");
        getCodPlanilhalst.add("309");
        return getCodPlanilhalst;
    }


    /**
     * Holds 17 consecutive codes, from 721 to 737 inclusive, in ascending order.
     */
    public List getCodPlanilha365CFUNDEBlst() {
        List<String> getCodPlanilhalst = new ArrayList<String>();
        getCodPlanilhalst.add("721");
        getCodPlanilhalst.add("722");
        getCodPlanilhalst.add("723");
        getCodPlanilhalst.add("724");
        getCodPlanilhalst.add("725");
        getCodPlanilhalst.add("726");
        getCodPlanilhalst.add("727");
        getCodPlanilhalst.add("728");
        getCodPlanilhalst.add("729");
        getCodPlanilhalst.add("730");
        getCodPlanilhalst.add("731");
        getCodPlanilhalst.add("732");
        getCodPlanilhalst.add("733");
        getCodPlanilhalst.add("734");
        getCodPlanilhalst.add("735");
        getCodPlanilhalst.add("736");
        getCodPlanilhalst.add("737");
        return getCodPlanilhalst;
    }
}
