/*
 * Holds one fixed set of eight-digit codes and hands it out in three shapes. The constructor
 * builds a quoted, comma-separated String. getDespesasExcluidasNivel5 rebuilds a second quoted
 * String on each call, and that String leaves out the ten codes that open the other two forms.
 * getExcluidas refills a raw List with Integer objects on every call. The three forms share no
 * storage: the list is appended from literals rather than parsed from either String, and
 * setDespesasExcluidas changes only the first String. Only the list field can be replaced by a
 * caller's own list, which getExcluidas then writes into.
 */
package comum.contabil.abertura;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing here is static, so each object builds its own copy of the long String and owns its own
 * ArrayList. No method synchronizes, and getExcluidas empties and refills the list in hundreds of
 * separate steps. One instance should therefore be used by one thread at a time, or a second
 * thread may see the list empty or half filled. Separate instances never affect each other unless
 * setExcluidas hands both of them the same list object.
 */
public class DespesasExcluidas2020 {

    /**
     * Written by the constructor and afterwards only by setDespesasExcluidas, so its text is
     * exactly what was last assigned. Each code sits inside single quotes, so a search must
     * include them. indexOf("'33913700'") finds exactly one entry. indexOf("3391370") without
     * quotes would also match inside '33913701' and give a false hit.
     */
    private String despesasExcluidas;
    /**
     * Has no initializer, so it is null until getDespesasExcluidasNivel5 first runs. That getter
     * overwrites it on every call, and there is no setter, so once set it only ever holds the
     * getter's literal. Code inside the class that reads the field directly before that first call
     * sees null.
     */
    private String despesasExcluidasNivel5;
    /**
     * Starts as an empty ArrayList, so getExcluidas works on a new object without any setter call.
     * The List is raw, so the compiler checks no element type. getExcluidas stores Integer
     * objects, and callers must cast each element they read to Integer or Number.
     */
    private List excluidas = new ArrayList();

    /**
     * Fills only despesasExcluidas. The list stays empty until the first getExcluidas call, and
     * despesasExcluidasNivel5 stays null until its own getter runs. A list later passed to
     * setExcluidas is therefore never seeded here; it receives codes only when getExcluidas is
     * called.
     */
    public DespesasExcluidas2020() {
        // All the pieces are string literals joined with +, so Java folds them into one constant
        // String at compile time. The \n sequences become real newline characters inside the
        // value. Every continuation row starts with a comma, so each newline comes before its
        // separator. Splitting on commas therefore yields a token holding '31900502' followed by a
        // newline character. That token must be trimmed before it will equal the plain quoted
        // code.
        despesasExcluidas =
            "'31910700','33200100','33200300','33300100','33300300','33400100','33400300','33913700','33913800','45905200','31900187','31900386','31900401','31900402','31900403','31900501','31900502'\n" +
            ",'31900505','31900509','31900510','31900511','31900551','31900556','31900599','31900701','31900799','31901160','31901187','31909106','31909201','31909202','31909204','31909205','31909206'\n" +
            ",'31909208','31909212','31909415','31909416','31909500','31910401','31910415','31910499','31910701','31911303','31911315','31911317','31911340','31911341','31911342','31911343','31911351'\n" +
            ",'31911352','31911353','31911600','31916700','31919101','31919106','31919123','31919136','31919143','31919145','31919147','31919151','31919152','31919153','31919154','31919155','31919156'\n" +
            ",'31919157','31919201','31919202','31919204','31919208','31919212','31919226','31919401','31919403','31919413','31919415','31919416','31919500','32902102','32902103','32902202','32902302'\n" +
            ",'32909160','32909161','32909199','32909201','32909202','32909204','32909299','32912102','32912199','32912202','32912299','32952300','32952400','32952500','32959100','32959300','32962300'\n" +
            ",'32962400','32962500','32969100','32969300','33200101','33200301','33209200','33300101','33300301','33304300','33400101','33400301','33404300','33604100','33609300','33721400','33721800'\n" +
            ",'33723000','33723300','33723500','33723600','33724700','33729200','33729300','33900415','33900499','33900803','33900807','33900818','33900855','33901000','33903200','33903956','33903957'\n" +
            ",'33904002','33904003','33904004','33904005','33904006','33904007','33904008','33904009','33904010','33904011','33904012','33904013','33904014','33904015','33908301','33908399','33909101'\n" +
            ",'33909102','33909103','33909104','33909105','33909143','33909151','33909152','33909153','33909154','33909155','33909156','33909201','33909203','33909205','33913001','33913003','33913004'\n" +
            ",'33913005','33913006','33913007','33913008','33913009','33913010','33913011','33913012','33913013','33913014','33913015','33913016','33913017','33913018','33913019','33913020','33913021'\n" +
            ",'33913022','33913023','33913024','33913025','33913026','33913028','33913029','33913030','33913031','33913033','33913034','33913035','33913036','33913039','33913041','33913042','33913043'\n" +
            ",'33913044','33913045','33913046','33913047','33913050','33913099','33913501','33913502','33913599','33913701','33913702','33913703','33913704','33913705','33913706','33913799','33913801'\n" +
            ",'33913803','33913804','33913805','33913899','33913901','33913902','33913903','33913904','33913905','33913909','33913910','33913912','33913914','33913915','33913916','33913917','33913919'\n" +
            ",'33913920','33913922','33913923','33913937','33913940','33913941','33913943','33913944','33913945','33913946','33913947','33913948','33913949','33913950','33913951','33913952','33913953'\n" +
            ",'33913954','33913956','33913957','33913958','33913959','33913961','33913962','33913963','33913965','33913966','33913967','33913968','33913969','33913970','33913971','33913972','33913973'\n" +
            ",'33913974','33913977','33913978','33913979','33913980','33913983','33913988','33913990','33913994','33913995','33913996','33913999','33914001','33914002','33914003','33914004','33914005'\n" +
            ",'33914006','33914007','33914008','33914009','33914010','33914011','33914012','33914013','33914014','33914015','33914099','33914718','33914790','33914799','33916700','33919101','33919102'\n" +
            ",'33919103','33919104','33919105','33919143','33919151','33919152','33919153','33919154','33919155','33919156','33919301','33919302','33919399','33919500','44604100','44721400','44723000'\n" +
            ",'44723600','44723900','44725200','44729200','44906200','44909105','44909160','44909161','44909199','44909201','44909202','44909301','44909302','44909399','44915191','44915192','44915193'\n" +
            ",'44915199','44915206','44915212','44915218','44915224','44915232','44915233','44915234','44915235','44915236','44915239','44915242','44915244','44915246','44915248','44915251','44915252'\n" +
            ",'44915257','44915299','44919105','44919160','44919161','44919199','44919201','44919202','44919299','44926100','44929100','44936100','44946100','45905202','45905204','45905206','45905208'\n" +
            ",'45905210','45905212','45905218','45905219','45905220','45905224','45905226','45905228','45905230','45905232','45905233','45905234','45905235','45905236','45905238','45905239','45905242'\n" +
            ",'45905244','45905246','45905248','45905251','45905252','45905257','45905287','45905299','45908201','45908299','45908301','45908399','45909105','45909160','45909161','45909199','45909201'\n" +
            ",'45909202','45909203','45909204','45909205','45909206','45909208','45916101','45916103','45916106','45916191','45916192','45916199','45916300','45916501','45916502','45916504','45916599'\n" +
            ",'45916700','45919199','45919201','45919202','45919203','45919204','45919205','45919206','45919208','45919299','45919300','45925200','45926100','45928300','46907102','46907103','46907300'\n" +
            ",'46907400','46907701','46907702','46907703','46909160','46909161','46909199','46909201','46909202','46909203','46909204','46909205','46909299','46909301','46909302','46917300','46917400'\n" +
            ",'46919160','46919161','46919199','46919201','46919202','46919203','46919204','46919205','46919299','46919301','46919302','46957300','46967300'";
    }

    /**
     * Each call clears the current list and then appends every code, so repeated calls return the
     * same contents. A list handed to setExcluidas is cleared and refilled the same way.
     */
    public List getExcluidas() {
        
        // ArrayList.clear drops the elements but keeps the grown backing array, so later calls
        // refill it without resizing again. Because the clear runs before any add, a list that
        // rejects removal fails here, before a single code is appended.
        this.excluidas.clear();
        // Each int literal is autoboxed through Integer.valueOf, so the list holds Integer
        // objects, not Long or String. Lookups must use that type: contains(31910700) is true, but
        // contains(31910700L) and contains("31910700") are false, because a Long or a String never
        // equals an Integer. These values lie far outside the range Integer.valueOf must cache.
        // Equal elements taken from separate calls may be different objects, so compare them with
        // equals, not ==.
        this.excluidas.add(31910700);
        this.excluidas.add(33200100);
        this.excluidas.add(33200300);
        this.excluidas.add(33300100);
        this.excluidas.add(33300300);
        this.excluidas.add(33400100);
        this.excluidas.add(33400300);
        this.excluidas.add(33913700);
        this.excluidas.add(33913800);
        // This closes the first group of ten, at index 9. A later entry, 45905202, differs only in
        // its last digits. Matching is always by exact value, so contains(45905200) says nothing
        // about 45905202 or any other code sharing its prefix.
        this.excluidas.add(45905200);

        // The first ten codes, at indexes 0 to 9, are kept apart from this point on. The sequence
        // from here begins with 31900187, the same code that opens the getDespesasExcluidasNivel5
        // text, and that text has none of the ten earlier codes. So indexOf(31900187) returns 10.
        // A code such as 33913700, at index 7, is found here and in getDespesasExcluidas, but has
        // no quoted entry in the getDespesasExcluidasNivel5 text.
        this.excluidas.add(31900187);
        this.excluidas.add(31900386);
        this.excluidas.add(31900401);
        this.excluidas.add(31900402);
        this.excluidas.add(31900403);
        this.excluidas.add(31900501);
        this.excluidas.add(31900502);
        this.excluidas.add(31900505);
        this.excluidas.add(31900509);
        this.excluidas.add(31900510);
        this.excluidas.add(31900511);
        this.excluidas.add(31900551);
        this.excluidas.add(31900556);
        this.excluidas.add(31900599);
        this.excluidas.add(31900701);
        this.excluidas.add(31900799);
        this.excluidas.add(31901160);
        this.excluidas.add(31901187);
        this.excluidas.add(31909106);
        this.excluidas.add(31909201);
        this.excluidas.add(31909202);
        this.excluidas.add(31909204);
        this.excluidas.add(31909205);
        this.excluidas.add(31909206);
        this.excluidas.add(31909208);
        this.excluidas.add(31909212);
        this.excluidas.add(31909415);
        this.excluidas.add(31909416);
        this.excluidas.add(31909500);
        this.excluidas.add(31910401);
        this.excluidas.add(31910415);
        this.excluidas.add(31910499);
        this.excluidas.add(31910701);
        this.excluidas.add(31911303);
        this.excluidas.add(31911315);
        this.excluidas.add(31911317);
        this.excluidas.add(31911340);
        this.excluidas.add(31911341);
        this.excluidas.add(31911342);
        this.excluidas.add(31911343);
        this.excluidas.add(31911351);
        this.excluidas.add(31911352);
        this.excluidas.add(31911353);
        this.excluidas.add(31911600);
        this.excluidas.add(31916700);
        this.excluidas.add(31919101);
        this.excluidas.add(31919106);
        this.excluidas.add(31919123);
        this.excluidas.add(31919136);
        this.excluidas.add(31919143);
        this.excluidas.add(31919145);
        this.excluidas.add(31919147);
        this.excluidas.add(31919151);
        this.excluidas.add(31919152);
        this.excluidas.add(31919153);
        this.excluidas.add(31919154);
        this.excluidas.add(31919155);
        this.excluidas.add(31919156);
        this.excluidas.add(31919157);
        this.excluidas.add(31919201);
        this.excluidas.add(31919202);
        this.excluidas.add(31919204);
        this.excluidas.add(31919208);
        this.excluidas.add(31919212);
        this.excluidas.add(31919226);
        this.excluidas.add(31919401);
        this.excluidas.add(31919403);
        this.excluidas.add(31919413);
        this.excluidas.add(31919415);
        this.excluidas.add(31919416);
        this.excluidas.add(31919500);
        this.excluidas.add(32902102);
        this.excluidas.add(32902103);
        this.excluidas.add(32902202);
        this.excluidas.add(32902302);
        this.excluidas.add(32909160);
        this.excluidas.add(32909161);
        this.excluidas.add(32909199);
        this.excluidas.add(32909201);
        this.excluidas.add(32909202);
        this.excluidas.add(32909204);
        this.excluidas.add(32909299);
        this.excluidas.add(32912102);
        this.excluidas.add(32912199);
        this.excluidas.add(32912202);
        this.excluidas.add(32912299);
        this.excluidas.add(32952300);
        this.excluidas.add(32952400);
        this.excluidas.add(32952500);
        this.excluidas.add(32959100);
        this.excluidas.add(32959300);
        this.excluidas.add(32962300);
        this.excluidas.add(32962400);
        this.excluidas.add(32962500);
        this.excluidas.add(32969100);
        this.excluidas.add(32969300);
        this.excluidas.add(33200101);
        this.excluidas.add(33200301);
        this.excluidas.add(33209200);
        this.excluidas.add(33300101);
        this.excluidas.add(33300301);
        this.excluidas.add(33304300);
        this.excluidas.add(33400101);
        this.excluidas.add(33400301);
        this.excluidas.add(33404300);
        this.excluidas.add(33604100);
        this.excluidas.add(33609300);
        this.excluidas.add(33721400);
        this.excluidas.add(33721800);
        this.excluidas.add(33723000);
        this.excluidas.add(33723300);
        this.excluidas.add(33723500);
        this.excluidas.add(33723600);
        this.excluidas.add(33724700);
        this.excluidas.add(33729200);
        this.excluidas.add(33729300);
        this.excluidas.add(33900415);
        this.excluidas.add(33900499);
        this.excluidas.add(33900803);
        this.excluidas.add(33900807);
        this.excluidas.add(33900818);
        this.excluidas.add(33900855);
        this.excluidas.add(33901000);
        this.excluidas.add(33903200);
        this.excluidas.add(33903956);
        this.excluidas.add(33903957);
        this.excluidas.add(33904002);
        this.excluidas.add(33904003);
        this.excluidas.add(33904004);
        this.excluidas.add(33904005);
        this.excluidas.add(33904006);
        this.excluidas.add(33904007);
        this.excluidas.add(33904008);
        this.excluidas.add(33904009);
        this.excluidas.add(33904010);
        this.excluidas.add(33904011);
        this.excluidas.add(33904012);
        this.excluidas.add(33904013);
        this.excluidas.add(33904014);
        this.excluidas.add(33904015);
        this.excluidas.add(33908301);
        this.excluidas.add(33908399);
        this.excluidas.add(33909101);
        this.excluidas.add(33909102);
        this.excluidas.add(33909103);
        this.excluidas.add(33909104);
        this.excluidas.add(33909105);
        this.excluidas.add(33909143);
        this.excluidas.add(33909151);
        this.excluidas.add(33909152);
        this.excluidas.add(33909153);
        this.excluidas.add(33909154);
        this.excluidas.add(33909155);
        this.excluidas.add(33909156);
        this.excluidas.add(33909201);
        this.excluidas.add(33909203);
        this.excluidas.add(33909205);
        this.excluidas.add(33913001);
        this.excluidas.add(33913003);
        this.excluidas.add(33913004);
        this.excluidas.add(33913005);
        this.excluidas.add(33913006);
        this.excluidas.add(33913007);
        this.excluidas.add(33913008);
        this.excluidas.add(33913009);
        this.excluidas.add(33913010);
        this.excluidas.add(33913011);
        this.excluidas.add(33913012);
        this.excluidas.add(33913013);
        this.excluidas.add(33913014);
        this.excluidas.add(33913015);
        this.excluidas.add(33913016);
        this.excluidas.add(33913017);
        this.excluidas.add(33913018);
        this.excluidas.add(33913019);
        this.excluidas.add(33913020);
        this.excluidas.add(33913021);
        this.excluidas.add(33913022);
        this.excluidas.add(33913023);
        this.excluidas.add(33913024);
        this.excluidas.add(33913025);
        this.excluidas.add(33913026);
        this.excluidas.add(33913028);
        this.excluidas.add(33913029);
        this.excluidas.add(33913030);
        this.excluidas.add(33913031);
        this.excluidas.add(33913033);
        this.excluidas.add(33913034);
        this.excluidas.add(33913035);
        this.excluidas.add(33913036);
        this.excluidas.add(33913039);
        this.excluidas.add(33913041);
        this.excluidas.add(33913042);
        this.excluidas.add(33913043);
        this.excluidas.add(33913044);
        this.excluidas.add(33913045);
        this.excluidas.add(33913046);
        this.excluidas.add(33913047);
        this.excluidas.add(33913050);
        this.excluidas.add(33913099);
        this.excluidas.add(33913501);
        this.excluidas.add(33913502);
        this.excluidas.add(33913599);
        this.excluidas.add(33913701);
        this.excluidas.add(33913702);
        this.excluidas.add(33913703);
        this.excluidas.add(33913704);
        this.excluidas.add(33913705);
        this.excluidas.add(33913706);
        this.excluidas.add(33913799);
        this.excluidas.add(33913801);
        this.excluidas.add(33913803);
        this.excluidas.add(33913804);
        this.excluidas.add(33913805);
        this.excluidas.add(33913899);
        this.excluidas.add(33913901);
        this.excluidas.add(33913902);
        this.excluidas.add(33913903);
        this.excluidas.add(33913904);
        this.excluidas.add(33913905);
        this.excluidas.add(33913909);
        this.excluidas.add(33913910);
        this.excluidas.add(33913912);
        this.excluidas.add(33913914);
        this.excluidas.add(33913915);
        this.excluidas.add(33913916);
        this.excluidas.add(33913917);
        this.excluidas.add(33913919);
        this.excluidas.add(33913920);
        this.excluidas.add(33913922);
        this.excluidas.add(33913923);
        this.excluidas.add(33913937);
        this.excluidas.add(33913940);
        this.excluidas.add(33913941);
        this.excluidas.add(33913943);
        this.excluidas.add(33913944);
        this.excluidas.add(33913945);
        this.excluidas.add(33913946);
        this.excluidas.add(33913947);
        this.excluidas.add(33913948);
        this.excluidas.add(33913949);
        this.excluidas.add(33913950);
        this.excluidas.add(33913951);
        this.excluidas.add(33913952);
        this.excluidas.add(33913953);
        this.excluidas.add(33913954);
        this.excluidas.add(33913956);
        this.excluidas.add(33913957);
        this.excluidas.add(33913958);
        this.excluidas.add(33913959);
        this.excluidas.add(33913961);
        this.excluidas.add(33913962);
        this.excluidas.add(33913963);
        this.excluidas.add(33913965);
        this.excluidas.add(33913966);
        this.excluidas.add(33913967);
        this.excluidas.add(33913968);
        this.excluidas.add(33913969);
        this.excluidas.add(33913970);
        this.excluidas.add(33913971);
        this.excluidas.add(33913972);
        this.excluidas.add(33913973);
        this.excluidas.add(33913974);
        this.excluidas.add(33913977);
        this.excluidas.add(33913978);
        this.excluidas.add(33913979);
        this.excluidas.add(33913980);
        this.excluidas.add(33913983);
        this.excluidas.add(33913988);
        this.excluidas.add(33913990);
        this.excluidas.add(33913994);
        this.excluidas.add(33913995);
        this.excluidas.add(33913996);
        this.excluidas.add(33913999);
        this.excluidas.add(33914001);
        this.excluidas.add(33914002);
        this.excluidas.add(33914003);
        this.excluidas.add(33914004);
        this.excluidas.add(33914005);
        this.excluidas.add(33914006);
        this.excluidas.add(33914007);
        this.excluidas.add(33914008);
        this.excluidas.add(33914009);
        this.excluidas.add(33914010);
        this.excluidas.add(33914011);
        this.excluidas.add(33914012);
        this.excluidas.add(33914013);
        this.excluidas.add(33914014);
        this.excluidas.add(33914015);
        this.excluidas.add(33914099);
        this.excluidas.add(33914718);
        this.excluidas.add(33914790);
        this.excluidas.add(33914799);
        this.excluidas.add(33916700);
        this.excluidas.add(33919101);
        this.excluidas.add(33919102);
        this.excluidas.add(33919103);
        this.excluidas.add(33919104);
        this.excluidas.add(33919105);
        this.excluidas.add(33919143);
        this.excluidas.add(33919151);
        this.excluidas.add(33919152);
        this.excluidas.add(33919153);
        this.excluidas.add(33919154);
        this.excluidas.add(33919155);
        this.excluidas.add(33919156);
        this.excluidas.add(33919301);
        this.excluidas.add(33919302);
        this.excluidas.add(33919399);
        this.excluidas.add(33919500);
        // Every eight-digit literal fits in an int, whose maximum is 2147483647, so none of these
        // codes needs a long. The list therefore holds only Integer elements, which keeps contains
        // lookups with plain int arguments working throughout.
        this.excluidas.add(44604100);
        this.excluidas.add(44721400);
        this.excluidas.add(44723000);
        this.excluidas.add(44723600);
        this.excluidas.add(44723900);
        this.excluidas.add(44725200);
        this.excluidas.add(44729200);
        this.excluidas.add(44906200);
        this.excluidas.add(44909105);
        this.excluidas.add(44909160);
        this.excluidas.add(44909161);
        this.excluidas.add(44909199);
        this.excluidas.add(44909201);
        this.excluidas.add(44909202);
        this.excluidas.add(44909301);
        this.excluidas.add(44909302);
        this.excluidas.add(44909399);
        this.excluidas.add(44915191);
        this.excluidas.add(44915192);
        this.excluidas.add(44915193);
        this.excluidas.add(44915199);
        this.excluidas.add(44915206);
        this.excluidas.add(44915212);
        this.excluidas.add(44915218);
        this.excluidas.add(44915224);
        this.excluidas.add(44915232);
        this.excluidas.add(44915233);
        this.excluidas.add(44915234);
        this.excluidas.add(44915235);
        this.excluidas.add(44915236);
        this.excluidas.add(44915239);
        this.excluidas.add(44915242);
        this.excluidas.add(44915244);
        this.excluidas.add(44915246);
        this.excluidas.add(44915248);
        this.excluidas.add(44915251);
        this.excluidas.add(44915252);
        this.excluidas.add(44915257);
        this.excluidas.add(44915299);
        this.excluidas.add(44919105);
        this.excluidas.add(44919160);
        this.excluidas.add(44919161);
        this.excluidas.add(44919199);
        this.excluidas.add(44919201);
        this.excluidas.add(44919202);
        this.excluidas.add(44919299);
        this.excluidas.add(44926100);
        this.excluidas.add(44929100);
        this.excluidas.add(44936100);
        this.excluidas.add(44946100);
        this.excluidas.add(45905202);
        this.excluidas.add(45905204);
        this.excluidas.add(45905206);
        this.excluidas.add(45905208);
        this.excluidas.add(45905210);
        this.excluidas.add(45905212);
        this.excluidas.add(45905218);
        this.excluidas.add(45905219);
        this.excluidas.add(45905220);
        this.excluidas.add(45905224);
        this.excluidas.add(45905226);
        this.excluidas.add(45905228);
        this.excluidas.add(45905230);
        this.excluidas.add(45905232);
        this.excluidas.add(45905233);
        this.excluidas.add(45905234);
        this.excluidas.add(45905235);
        this.excluidas.add(45905236);
        this.excluidas.add(45905238);
        this.excluidas.add(45905239);
        this.excluidas.add(45905242);
        this.excluidas.add(45905244);
        this.excluidas.add(45905246);
        this.excluidas.add(45905248);
        this.excluidas.add(45905251);
        this.excluidas.add(45905252);
        this.excluidas.add(45905257);
        this.excluidas.add(45905287);
        this.excluidas.add(45905299);
        this.excluidas.add(45908201);
        this.excluidas.add(45908299);
        this.excluidas.add(45908301);
        this.excluidas.add(45908399);
        this.excluidas.add(45909105);
        this.excluidas.add(45909160);
        this.excluidas.add(45909161);
        this.excluidas.add(45909199);
        this.excluidas.add(45909201);
        this.excluidas.add(45909202);
        this.excluidas.add(45909203);
        this.excluidas.add(45909204);
        this.excluidas.add(45909205);
        this.excluidas.add(45909206);
        this.excluidas.add(45909208);
        this.excluidas.add(45916101);
        this.excluidas.add(45916103);
        this.excluidas.add(45916106);
        this.excluidas.add(45916191);
        this.excluidas.add(45916192);
        this.excluidas.add(45916199);
        this.excluidas.add(45916300);
        this.excluidas.add(45916501);
        this.excluidas.add(45916502);
        this.excluidas.add(45916504);
        this.excluidas.add(45916599);
        this.excluidas.add(45916700);
        this.excluidas.add(45919199);
        this.excluidas.add(45919201);
        this.excluidas.add(45919202);
        this.excluidas.add(45919203);
        this.excluidas.add(45919204);
        this.excluidas.add(45919205);
        this.excluidas.add(45919206);
        this.excluidas.add(45919208);
        this.excluidas.add(45919299);
        this.excluidas.add(45919300);
        this.excluidas.add(45925200);
        this.excluidas.add(45926100);
        this.excluidas.add(45928300);
        this.excluidas.add(46907102);
        this.excluidas.add(46907103);
        this.excluidas.add(46907300);
        this.excluidas.add(46907400);
        this.excluidas.add(46907701);
        this.excluidas.add(46907702);
        this.excluidas.add(46907703);
        this.excluidas.add(46909160);
        this.excluidas.add(46909161);
        this.excluidas.add(46909199);
        this.excluidas.add(46909201);
        this.excluidas.add(46909202);
        this.excluidas.add(46909203);
        this.excluidas.add(46909204);
        this.excluidas.add(46909205);
        this.excluidas.add(46909299);
        this.excluidas.add(46909301);
        this.excluidas.add(46909302);
        this.excluidas.add(46917300);
        this.excluidas.add(46917400);
        this.excluidas.add(46919160);
        this.excluidas.add(46919161);
        this.excluidas.add(46919199);
        this.excluidas.add(46919201);
        this.excluidas.add(46919202);
        this.excluidas.add(46919203);
        this.excluidas.add(46919204);
        this.excluidas.add(46919205);
        this.excluidas.add(46919299);
        this.excluidas.add(46919301);
        this.excluidas.add(46919302);
        this.excluidas.add(46957300);
        // This is the last append, so get(size() - 1) returns 46967300 after every call. Nothing
        // copies codes between the three forms. A new code added here must also get a quoted entry
        // in the constructor String and in getDespesasExcluidasNivel5 if those texts are to list
        // it; otherwise the forms disagree.
        this.excluidas.add(46967300);
        
        // Returns the field itself, not a copy. Whatever the caller adds or removes stays in
        // place until the next call clears and refills it.
        return excluidas;
    }
    
    /**
     * Unlike getDespesasExcluidas, this getter ignores earlier state and always returns the
     * literal assigned below, so nothing can change its result. Here each row ends with a comma
     * placed before the newline, the reverse of the constructor String. Splitting on commas
     * therefore gives tokens with a leading newline, such as a newline followed by '31909106',
     * which need trimming before comparison.
     */
    public String getDespesasExcluidasNivel5() {
        // The right-hand side is a compile-time constant, and such Strings are interned. Every
        // call therefore stores and returns the same String instance. Rewriting the field on each
        // call is what lets it start out null and still always hold this text after the first
        // call.
        despesasExcluidasNivel5 = 
            "'31900187','31900386','31900401','31900402','31900403','31900501','31900502','31900505','31900509','31900510','31900511','31900551','31900556','31900599','31900701','31900799','31901160','31901187',\n" +
            "'31909106','31909201','31909202','31909204','31909205','31909206','31909208','31909212','31909415','31909416','31909500','31910401','31910415','31910499','31910701','31911303','31911315','31911317',\n" +
            "'31911340','31911341','31911342','31911343','31911351','31911352','31911353','31911600','31916700','31919101','31919106','31919123','31919136','31919143','31919145','31919147','31919151','31919152',\n" +
            "'31919153','31919154','31919155','31919156','31919157','31919201','31919202','31919204','31919208','31919212','31919226','31919401','31919403','31919413','31919415','31919416','31919500','32902102',\n" +
            "'32902103','32902202','32902302','32909160','32909161','32909199','32909201','32909202','32909204','32909299','32912102','32912199','32912202','32912299','32952300','32952400','32952500','32959100',\n" +
            "'32959300','32962300','32962400','32962500','32969100','32969300','33200101','33200301','33209200','33300101','33300301','33304300','33400101','33400301','33404300','33604100','33609300','33721400',\n" +
            "'33721800','33723000','33723300','33723500','33723600','33724700','33729200','33729300','33900415','33900499','33900803','33900807','33900818','33900855','33901000','33903200','33903956','33903957',\n" +
            "'33904002','33904003','33904004','33904005','33904006','33904007','33904008','33904009','33904010','33904011','33904012','33904013','33904014','33904015','33908301','33908399','33909101','33909102',\n" +
            "'33909103','33909104','33909105','33909143','33909151','33909152','33909153','33909154','33909155','33909156','33909201','33909203','33909205','33913001','33913003','33913004','33913005','33913006',\n" +
            "'33913007','33913008','33913009','33913010','33913011','33913012','33913013','33913014','33913015','33913016','33913017','33913018','33913019','33913020','33913021','33913022','33913023','33913024',\n" +
            "'33913025','33913026','33913028','33913029','33913030','33913031','33913033','33913034','33913035','33913036','33913039','33913041','33913042','33913043','33913044','33913045','33913046','33913047',\n" +
            "'33913050','33913099','33913501','33913502','33913599','33913701','33913702','33913703','33913704','33913705','33913706','33913799','33913801','33913803','33913804','33913805','33913899','33913901',\n" +
            "'33913902','33913903','33913904','33913905','33913909','33913910','33913912','33913914','33913915','33913916','33913917','33913919','33913920','33913922','33913923','33913937','33913940','33913941',\n" +
            "'33913943','33913944','33913945','33913946','33913947','33913948','33913949','33913950','33913951','33913952','33913953','33913954','33913956','33913957','33913958','33913959','33913961','33913962',\n" +
            "'33913963','33913965','33913966','33913967','33913968','33913969','33913970','33913971','33913972','33913973','33913974','33913977','33913978','33913979','33913980','33913983','33913988','33913990',\n" +
            "'33913994','33913995','33913996','33913999','33914001','33914002','33914003','33914004','33914005','33914006','33914007','33914008','33914009','33914010','33914011','33914012','33914013','33914014',\n" +
            "'33914015','33914099','33914718','33914790','33914799','33916700','33919101','33919102','33919103','33919104','33919105','33919143','33919151','33919152','33919153','33919154','33919155','33919156',\n" +
            "'33919301','33919302','33919399','33919500','44604100','44721400','44723000','44723600','44723900','44725200','44729200','44906200','44909105','44909160','44909161','44909199','44909201','44909202',\n" +
            "'44909301','44909302','44909399','44915191','44915192','44915193','44915199','44915206','44915212','44915218','44915224','44915232','44915233','44915234','44915235','44915236','44915239','44915242',\n" +
            "'44915244','44915246','44915248','44915251','44915252','44915257','44915299','44919105','44919160','44919161','44919199','44919201','44919202','44919299','44926100','44929100','44936100','44946100',\n" +
            "'45905202','45905204','45905206','45905208','45905210','45905212','45905218','45905219','45905220','45905224','45905226','45905228','45905230','45905232','45905233','45905234','45905235','45905236',\n" +
            "'45905238','45905239','45905242','45905244','45905246','45905248','45905251','45905252','45905257','45905287','45905299','45908201','45908299','45908301','45908399','45909105','45909160','45909161',\n" +
            "'45909199','45909201','45909202','45909203','45909204','45909205','45909206','45909208','45916101','45916103','45916106','45916191','45916192','45916199','45916300','45916501','45916502','45916504',\n" +
            "'45916599','45916700','45919199','45919201','45919202','45919203','45919204','45919205','45919206','45919208','45919299','45919300','45925200','45926100','45928300','46907102','46907103','46907300',\n" +
            "'46907400','46907701','46907702','46907703','46909160','46909161','46909199','46909201','46909202','46909203','46909204','46909205','46909299','46909301','46909302','46917300','46917400','46919160',\n" +
            "'46919161','46919199','46919201','46919202','46919203','46919204','46919205','46919299','46919301','46919302','46957300','46967300'";
        
        // The field was written just above in the same call, so the value returned never depends
        // on earlier calls or on any other method of this class.
        return despesasExcluidasNivel5;
    }

    /**
     * Replaces the reference without copying. If null is passed, the next getExcluidas throws
     * NullPointerException on its first list call. An unmodifiable list makes that call throw
     * UnsupportedOperationException instead.
     */
    public void setExcluidas(List excluidas) {
        // Because the parameter is raw, a caller can pass a list declared for another element
        // type, such as a List<String>. getExcluidas then fills it with Integer objects, and the
        // caller fails with ClassCastException only when it reads an element as a String. The
        // previous list is dropped without being cleared, so any code still holding it keeps its
        // last contents, which no longer change.
        this.excluidas = excluidas;
    }

    public String getDespesasExcluidas() {
        // Returns the field as it stands, without rebuilding it. After setDespesasExcluidas, that
        // value, including null, is returned unchanged from then on.
        return despesasExcluidas;
    }

    public void setDespesasExcluidas(String despesasExcluidas) {
        // Affects only the text returned by getDespesasExcluidas. The Integer list and the
        // getDespesasExcluidasNivel5 text keep producing their built-in codes, so after this call
        // the forms can disagree. No format is checked, so a value without quotes or commas is
        // stored and later returned exactly as given.
        this.despesasExcluidas = despesasExcluidas;
    }
}
