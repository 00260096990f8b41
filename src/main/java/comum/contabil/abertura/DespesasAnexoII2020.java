package comum.contabil.abertura;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the expense element codes in two forms: a quoted string built in the constructor and an
 * Integer list built in getDespesaElementoList. The two forms do not hold the same set of codes.
 */
public final class DespesasAnexoII2020 {

    /**
     * Single-quoted, comma-separated eight-digit codes, with a newline after every tenth entry.
     * Anything that splits or embeds this text must allow for both the quotes and the newlines.
     */
    private String despesaElemento; 
    private String despesaSubElemento;
    /**
     * Raw List that only ever receives Integer values. It is created once per instance and is
     * never cleared, so its contents depend on how many times the getter has run.
     */
    private List despesaElementoList = new ArrayList();
    private List despesaSubElementoList = new ArrayList();

    
    /**
     * These maps are public and mutable, so any caller can change them after the constructor has
     * filled them.
     */
    public Map<String, String> mapDespesaElemento = new HashMap<String, String>();
    public Map<String, String> mapDespesaSubElemento = new HashMap<String, String>();  
        
    


    public DespesasAnexoII2020(){
        // The string holds 75 codes: seven lines of ten plus a final line of five. The first 75
        // entries of getDespesaElementoList repeat these codes in the same order. If a code is
        // added or removed here, make the same change there.
        this.despesaElemento = "'31900100','31900300','31900400','31900500','31900700','31901100','31901300','31901600','31906700','31909100',\n"
                + "'31909200','31909400','31909600','31911300','31919100','31919200','31919400','31919600','31959400','31969400',\n"
                + "'32902100','32902200','32902300','32902400','32902500','33303000','33403000','33503900','33900400','33900600',\n"
                + "'33900800','33901400','33903000','33903200','33903300','33903500','33903600','33903700','33903800','33903900',\n"
                + "'33904000','33904500','33904600','33904700','33904800','33904900','33908300','33909100','33909200','33909300',\n"
                + "'33910400','33919100','33919200','44503900','44905100','44905200','44906100','44909200','44919200','45906100',\n"
                + "'45906500','45908200','45908300','45909200','45925200','45926100','45928300','46907100','46907200','46907600',\n"
                + "'46907700','46909300','46917100','46917700','99999900'";
        
         // Empty rather than null, so string operations on this field never hit a null. Code that
         // treats it as a list of codes must handle the case where there are none.
         this.despesaSubElemento = "";
        
         // Both fields are assigned before these two calls run, so the loaders see the final
         // string values. Keep the assignments above the calls if this order is ever changed.
         carregarDespesaElemento();
         carregarDespesaSubElemento();
        
    }
    
    /**
     * Each call appends the whole code set again to the same instance list and returns that list,
     * not a copy. After two calls every code appears at least twice and size() doubles. Callers
     * that need distinct codes must deduplicate or take the result only once.
     */
    public List getDespesaElementoList(){
        // Every code has eight digits and the largest is 99999900, which is well under
        // Integer.MAX_VALUE (2147483647), so int boxing cannot overflow. Values this large fall
        // outside the small Integer cache, so compare entries with equals, not ==.
        despesaElementoList.add(Integer.valueOf(31900100));
        despesaElementoList.add(Integer.valueOf(31900300));
        despesaElementoList.add(Integer.valueOf(31900400));
        despesaElementoList.add(Integer.valueOf(31900500));
        despesaElementoList.add(Integer.valueOf(31900700));
        despesaElementoList.add(Integer.valueOf(31901100));
        despesaElementoList.add(Integer.valueOf(31901300));
        despesaElementoList.add(Integer.valueOf(31901600));
        despesaElementoList.add(Integer.valueOf(31906700));
        despesaElementoList.add(Integer.valueOf(31909100));
        despesaElementoList.add(Integer.valueOf(31909200));
        despesaElementoList.add(Integer.valueOf(31909400));
        despesaElementoList.add(Integer.valueOf(31909600));
        despesaElementoList.add(Integer.valueOf(31911300));
        despesaElementoList.add(Integer.valueOf(31919100));
        despesaElementoList.add(Integer.valueOf(31919200));
        despesaElementoList.add(Integer.valueOf(31919400));
        despesaElementoList.add(Integer.valueOf(31919600));
        despesaElementoList.add(Integer.valueOf(31959400));
        despesaElementoList.add(Integer.valueOf(31969400));
        despesaElementoList.add(Integer.valueOf(32902100));
        despesaElementoList.add(Integer.valueOf(32902200));
        despesaElementoList.add(Integer.valueOf(32902300));
        despesaElementoList.add(Integer.valueOf(32902400));
        despesaElementoList.add(Integer.valueOf(32902500));
        despesaElementoList.add(Integer.valueOf(33303000));
        despesaElementoList.add(Integer.valueOf(33403000));
        despesaElementoList.add(Integer.valueOf(33503900));
        // 33900400 is added here and again further down, so even a single call returns it twice.
        // The same happens with 33904800 and 46909300.
        despesaElementoList.add(Integer.valueOf(33900400));
        despesaElementoList.add(Integer.valueOf(33900600));
        despesaElementoList.add(Integer.valueOf(33900800));
        despesaElementoList.add(Integer.valueOf(33901400));
        despesaElementoList.add(Integer.valueOf(33903000));
        despesaElementoList.add(Integer.valueOf(33903200));
        despesaElementoList.add(Integer.valueOf(33903300));
        despesaElementoList.add(Integer.valueOf(33903500));
        despesaElementoList.add(Integer.valueOf(33903600));
        despesaElementoList.add(Integer.valueOf(33903700));
        despesaElementoList.add(Integer.valueOf(33903800));
        despesaElementoList.add(Integer.valueOf(33903900));
        despesaElementoList.add(Integer.valueOf(33904000));
        despesaElementoList.add(Integer.valueOf(33904500));
        despesaElementoList.add(Integer.valueOf(33904600));
        despesaElementoList.add(Integer.valueOf(33904700));
        // 33904800 is added again later in this method, so it appears twice per call.
        despesaElementoList.add(Integer.valueOf(33904800));
        despesaElementoList.add(Integer.valueOf(33904900));
        despesaElementoList.add(Integer.valueOf(33908300));
        despesaElementoList.add(Integer.valueOf(33909100));
        despesaElementoList.add(Integer.valueOf(33909200));
        despesaElementoList.add(Integer.valueOf(33909300));
        despesaElementoList.add(Integer.valueOf(33910400));
        despesaElementoList.add(Integer.valueOf(33919100));
        despesaElementoList.add(Integer.valueOf(33919200));
        despesaElementoList.add(Integer.valueOf(44503900));
        despesaElementoList.add(Integer.valueOf(44905100));
        despesaElementoList.add(Integer.valueOf(44905200));
        despesaElementoList.add(Integer.valueOf(44906100));
        despesaElementoList.add(Integer.valueOf(44909200));
        despesaElementoList.add(Integer.valueOf(44919200));
        despesaElementoList.add(Integer.valueOf(45906100));
        despesaElementoList.add(Integer.valueOf(45906500));
        despesaElementoList.add(Integer.valueOf(45908200));
        despesaElementoList.add(Integer.valueOf(45908300));
        despesaElementoList.add(Integer.valueOf(45909200));
        despesaElementoList.add(Integer.valueOf(45925200));
        despesaElementoList.add(Integer.valueOf(45926100));
        despesaElementoList.add(Integer.valueOf(45928300));
        despesaElementoList.add(Integer.valueOf(46907100));
        despesaElementoList.add(Integer.valueOf(46907200));
        despesaElementoList.add(Integer.valueOf(46907600));
        despesaElementoList.add(Integer.valueOf(46907700));
        // 46909300 is added again in the Grupo 6 block, so it appears twice per call.
        despesaElementoList.add(Integer.valueOf(46909300));
        despesaElementoList.add(Integer.valueOf(46917100));
        despesaElementoList.add(Integer.valueOf(46917700));
        // This is the last code shared with the constructor string. Everything below exists only
        // in the Integer list, so lookups against despesaElemento will not find those codes.
        despesaElementoList.add(Integer.valueOf(99999900));    
        // From here on the codes are grouped by their leading digits and mostly ascend within each
        // run. The list keeps insertion order, so nothing may assume it is sorted or binary-search
        // it.
        despesaElementoList.add(Integer.valueOf(31304100));
        despesaElementoList.add(Integer.valueOf(31704100));
        despesaElementoList.add(Integer.valueOf(31717000));
        despesaElementoList.add(Integer.valueOf(31737000));
        despesaElementoList.add(Integer.valueOf(31747000));
        despesaElementoList.add(Integer.valueOf(31800400));
        despesaElementoList.add(Integer.valueOf(31910400));
        despesaElementoList.add(Integer.valueOf(31950400));
        despesaElementoList.add(Integer.valueOf(31950700));
        despesaElementoList.add(Integer.valueOf(31951100));
        despesaElementoList.add(Integer.valueOf(31951300));
        despesaElementoList.add(Integer.valueOf(31951600));
        despesaElementoList.add(Integer.valueOf(31956700));
        despesaElementoList.add(Integer.valueOf(31959100));
        despesaElementoList.add(Integer.valueOf(31959200));
        despesaElementoList.add(Integer.valueOf(31959600));
        despesaElementoList.add(Integer.valueOf(31960400));
        despesaElementoList.add(Integer.valueOf(31960700));
        despesaElementoList.add(Integer.valueOf(31961100));
        despesaElementoList.add(Integer.valueOf(31961300));
        despesaElementoList.add(Integer.valueOf(31961600));
        despesaElementoList.add(Integer.valueOf(31966700));
        despesaElementoList.add(Integer.valueOf(31969100));
        despesaElementoList.add(Integer.valueOf(31969200));
        despesaElementoList.add(Integer.valueOf(31969600));
        despesaElementoList.add(Integer.valueOf(32717000));
        despesaElementoList.add(Integer.valueOf(32737000));
        despesaElementoList.add(Integer.valueOf(32747000));
        despesaElementoList.add(Integer.valueOf(32909100));
        despesaElementoList.add(Integer.valueOf(32909200));
        despesaElementoList.add(Integer.valueOf(32909300));
        despesaElementoList.add(Integer.valueOf(32912100));
        despesaElementoList.add(Integer.valueOf(32912200));
        despesaElementoList.add(Integer.valueOf(32952100));
        despesaElementoList.add(Integer.valueOf(32952200));
        despesaElementoList.add(Integer.valueOf(32959200));
        despesaElementoList.add(Integer.valueOf(32962100));
        despesaElementoList.add(Integer.valueOf(32962200));
        despesaElementoList.add(Integer.valueOf(32969200));
        despesaElementoList.add(Integer.valueOf(33204100));
        despesaElementoList.add(Integer.valueOf(33221400));
        despesaElementoList.add(Integer.valueOf(33223000));
        despesaElementoList.add(Integer.valueOf(33223500));
        despesaElementoList.add(Integer.valueOf(33223600));
        despesaElementoList.add(Integer.valueOf(33223900));
        despesaElementoList.add(Integer.valueOf(33304100));
        despesaElementoList.add(Integer.valueOf(33309200));
        despesaElementoList.add(Integer.valueOf(33309300));
        despesaElementoList.add(Integer.valueOf(33314100));
        despesaElementoList.add(Integer.valueOf(33319200));
        despesaElementoList.add(Integer.valueOf(33321400));
        despesaElementoList.add(Integer.valueOf(33321800));
        despesaElementoList.add(Integer.valueOf(33322000));
        despesaElementoList.add(Integer.valueOf(33323000));
        despesaElementoList.add(Integer.valueOf(33323200));
        despesaElementoList.add(Integer.valueOf(33323300));
        despesaElementoList.add(Integer.valueOf(33323500));
        despesaElementoList.add(Integer.valueOf(33323600));
        despesaElementoList.add(Integer.valueOf(33323900));
        despesaElementoList.add(Integer.valueOf(33324700));
        despesaElementoList.add(Integer.valueOf(33329200));
        despesaElementoList.add(Integer.valueOf(33329300));
        despesaElementoList.add(Integer.valueOf(33354100));
        despesaElementoList.add(Integer.valueOf(33359200));
        despesaElementoList.add(Integer.valueOf(33364100));
        despesaElementoList.add(Integer.valueOf(33369200));
        despesaElementoList.add(Integer.valueOf(33404100));
        despesaElementoList.add(Integer.valueOf(33409100));
        despesaElementoList.add(Integer.valueOf(33409200));
        despesaElementoList.add(Integer.valueOf(33409300));
        despesaElementoList.add(Integer.valueOf(33414100));
        despesaElementoList.add(Integer.valueOf(33419200));
        despesaElementoList.add(Integer.valueOf(33421400));
        despesaElementoList.add(Integer.valueOf(33421800));
        despesaElementoList.add(Integer.valueOf(33423000));
        despesaElementoList.add(Integer.valueOf(33423300));
        despesaElementoList.add(Integer.valueOf(33423500));
        despesaElementoList.add(Integer.valueOf(33423600));
        despesaElementoList.add(Integer.valueOf(33423900));
        despesaElementoList.add(Integer.valueOf(33424700));
        despesaElementoList.add(Integer.valueOf(33429200));
        despesaElementoList.add(Integer.valueOf(33429300));
        despesaElementoList.add(Integer.valueOf(33454100));
        despesaElementoList.add(Integer.valueOf(33459100));
        despesaElementoList.add(Integer.valueOf(33459200));
        despesaElementoList.add(Integer.valueOf(33464100));
        despesaElementoList.add(Integer.valueOf(33469100));
        despesaElementoList.add(Integer.valueOf(33469200));
        despesaElementoList.add(Integer.valueOf(33501400));
        despesaElementoList.add(Integer.valueOf(33501800));
        despesaElementoList.add(Integer.valueOf(33502000));
        despesaElementoList.add(Integer.valueOf(33503000));
        despesaElementoList.add(Integer.valueOf(33503100));
        despesaElementoList.add(Integer.valueOf(33503300));
        despesaElementoList.add(Integer.valueOf(33503500));
        despesaElementoList.add(Integer.valueOf(33503600));
        despesaElementoList.add(Integer.valueOf(33504100));
        despesaElementoList.add(Integer.valueOf(33504300));
        despesaElementoList.add(Integer.valueOf(33504700));
        despesaElementoList.add(Integer.valueOf(33509200));
        despesaElementoList.add(Integer.valueOf(33604500)); 
        despesaElementoList.add(Integer.valueOf(33609200));
        despesaElementoList.add(Integer.valueOf(33674500));
        despesaElementoList.add(Integer.valueOf(33678200));
        despesaElementoList.add(Integer.valueOf(33678300));
        despesaElementoList.add(Integer.valueOf(33704100));
        despesaElementoList.add(Integer.valueOf(33710400));
        despesaElementoList.add(Integer.valueOf(33710500));
        despesaElementoList.add(Integer.valueOf(33711300));
        despesaElementoList.add(Integer.valueOf(33711400));
        despesaElementoList.add(Integer.valueOf(33713000));
        despesaElementoList.add(Integer.valueOf(33713300));
        despesaElementoList.add(Integer.valueOf(33713500));
        despesaElementoList.add(Integer.valueOf(33713600));
        despesaElementoList.add(Integer.valueOf(33713700));
        despesaElementoList.add(Integer.valueOf(33713800));
        despesaElementoList.add(Integer.valueOf(33713900));
        despesaElementoList.add(Integer.valueOf(33714600));
        despesaElementoList.add(Integer.valueOf(33714700));
        despesaElementoList.add(Integer.valueOf(33714900));
        despesaElementoList.add(Integer.valueOf(33717000));
        despesaElementoList.add(Integer.valueOf(33719100));
        despesaElementoList.add(Integer.valueOf(33719200));
        despesaElementoList.add(Integer.valueOf(33719300));
        despesaElementoList.add(Integer.valueOf(33723900));
        despesaElementoList.add(Integer.valueOf(33737000));       
        despesaElementoList.add(Integer.valueOf(33747000));
        despesaElementoList.add(Integer.valueOf(33754100));
        despesaElementoList.add(Integer.valueOf(33764100));
        despesaElementoList.add(Integer.valueOf(33800400));
        despesaElementoList.add(Integer.valueOf(33801400));
        despesaElementoList.add(Integer.valueOf(33803000));
        despesaElementoList.add(Integer.valueOf(33803300));
        despesaElementoList.add(Integer.valueOf(33803400));
        despesaElementoList.add(Integer.valueOf(33803500));
        despesaElementoList.add(Integer.valueOf(33803600));
        despesaElementoList.add(Integer.valueOf(33803700));
        despesaElementoList.add(Integer.valueOf(33803900));
        despesaElementoList.add(Integer.valueOf(33804100));
        despesaElementoList.add(Integer.valueOf(33809200));
        // Second insertion of 33900400; the first is near the top of the method.
        despesaElementoList.add(Integer.valueOf(33900400));
        despesaElementoList.add(Integer.valueOf(33901800));
        despesaElementoList.add(Integer.valueOf(33901900));
        despesaElementoList.add(Integer.valueOf(33902000));
        despesaElementoList.add(Integer.valueOf(33902700));
        despesaElementoList.add(Integer.valueOf(33902800));
        despesaElementoList.add(Integer.valueOf(33902900));
        despesaElementoList.add(Integer.valueOf(33903100));
        despesaElementoList.add(Integer.valueOf(33903400));
        despesaElementoList.add(Integer.valueOf(33904100));
        // Second insertion of 33904800.
        despesaElementoList.add(Integer.valueOf(33904800));
        despesaElementoList.add(Integer.valueOf(33905900));
        despesaElementoList.add(Integer.valueOf(33906700));
        despesaElementoList.add(Integer.valueOf(33909500));
        despesaElementoList.add(Integer.valueOf(33909800));
        despesaElementoList.add(Integer.valueOf(33912800));
        despesaElementoList.add(Integer.valueOf(33912900));
        despesaElementoList.add(Integer.valueOf(33913000));
        despesaElementoList.add(Integer.valueOf(33913100));
        despesaElementoList.add(Integer.valueOf(33913200));
        despesaElementoList.add(Integer.valueOf(33913500));
        despesaElementoList.add(Integer.valueOf(33913900));
        despesaElementoList.add(Integer.valueOf(33914000));
        despesaElementoList.add(Integer.valueOf(33914700));
        despesaElementoList.add(Integer.valueOf(33916200));
        despesaElementoList.add(Integer.valueOf(33919300));
        despesaElementoList.add(Integer.valueOf(33919600));
        despesaElementoList.add(Integer.valueOf(33919700));
        despesaElementoList.add(Integer.valueOf(33923000));
        despesaElementoList.add(Integer.valueOf(33923500));
        despesaElementoList.add(Integer.valueOf(33923600));
        despesaElementoList.add(Integer.valueOf(33923700));
        despesaElementoList.add(Integer.valueOf(33923800));
        despesaElementoList.add(Integer.valueOf(33923900));
        despesaElementoList.add(Integer.valueOf(33924000));
        despesaElementoList.add(Integer.valueOf(33928300));
        despesaElementoList.add(Integer.valueOf(33933000));
        despesaElementoList.add(Integer.valueOf(33933200));
        despesaElementoList.add(Integer.valueOf(33933900));
        despesaElementoList.add(Integer.valueOf(33943000));
        despesaElementoList.add(Integer.valueOf(33943200));
        despesaElementoList.add(Integer.valueOf(33943900));
        despesaElementoList.add(Integer.valueOf(33950400));
        despesaElementoList.add(Integer.valueOf(33950800));
        despesaElementoList.add(Integer.valueOf(33951400));
        despesaElementoList.add(Integer.valueOf(33951800));
        despesaElementoList.add(Integer.valueOf(33952000));
        despesaElementoList.add(Integer.valueOf(33953000));
        despesaElementoList.add(Integer.valueOf(33953100));
        despesaElementoList.add(Integer.valueOf(33953200));
        despesaElementoList.add(Integer.valueOf(33953300));
        despesaElementoList.add(Integer.valueOf(33953400));
        despesaElementoList.add(Integer.valueOf(33953500));
        despesaElementoList.add(Integer.valueOf(33953600));
        despesaElementoList.add(Integer.valueOf(33953700));
        despesaElementoList.add(Integer.valueOf(33953800));
        despesaElementoList.add(Integer.valueOf(33953900));
        despesaElementoList.add(Integer.valueOf(33954100));
        despesaElementoList.add(Integer.valueOf(33954500));
        despesaElementoList.add(Integer.valueOf(33954600));
        despesaElementoList.add(Integer.valueOf(33954700));
        despesaElementoList.add(Integer.valueOf(33954800));
        despesaElementoList.add(Integer.valueOf(33954900));
        despesaElementoList.add(Integer.valueOf(33956700));
        despesaElementoList.add(Integer.valueOf(33959100));
        despesaElementoList.add(Integer.valueOf(33959200));
        despesaElementoList.add(Integer.valueOf(33959300));
        despesaElementoList.add(Integer.valueOf(33959600));
        despesaElementoList.add(Integer.valueOf(33960400));
        despesaElementoList.add(Integer.valueOf(33960800));
        despesaElementoList.add(Integer.valueOf(33961400));
        despesaElementoList.add(Integer.valueOf(33961800));
        despesaElementoList.add(Integer.valueOf(33962000));
        despesaElementoList.add(Integer.valueOf(33963000));
        despesaElementoList.add(Integer.valueOf(33963100));
        despesaElementoList.add(Integer.valueOf(33963200));
        despesaElementoList.add(Integer.valueOf(33963300));
        despesaElementoList.add(Integer.valueOf(33963400));
        despesaElementoList.add(Integer.valueOf(33963500));
        despesaElementoList.add(Integer.valueOf(33963600));
        despesaElementoList.add(Integer.valueOf(33963700));
        despesaElementoList.add(Integer.valueOf(33963800));
        despesaElementoList.add(Integer.valueOf(33963900));
        despesaElementoList.add(Integer.valueOf(33964100));
        despesaElementoList.add(Integer.valueOf(33964500));
        despesaElementoList.add(Integer.valueOf(33964600));
        despesaElementoList.add(Integer.valueOf(33964700));
        despesaElementoList.add(Integer.valueOf(33964800));
        despesaElementoList.add(Integer.valueOf(33964900));
        despesaElementoList.add(Integer.valueOf(33966700));
        despesaElementoList.add(Integer.valueOf(33969100));
        despesaElementoList.add(Integer.valueOf(33969200));
        despesaElementoList.add(Integer.valueOf(33969300));
        despesaElementoList.add(Integer.valueOf(33969600));
        //     ---- Grupo 4 ---
        despesaElementoList.add(Integer.valueOf(44204100));
        // In this block every code starts with 44, matching the "Grupo 4" label above it.
        despesaElementoList.add(Integer.valueOf(44204200));
        despesaElementoList.add(Integer.valueOf(44225100));
        despesaElementoList.add(Integer.valueOf(44225200));
        despesaElementoList.add(Integer.valueOf(44229200));
        despesaElementoList.add(Integer.valueOf(44229300));
        despesaElementoList.add(Integer.valueOf(44304100));
        despesaElementoList.add(Integer.valueOf(44304200));
        despesaElementoList.add(Integer.valueOf(44314100));
        despesaElementoList.add(Integer.valueOf(44314200));
        despesaElementoList.add(Integer.valueOf(44319200));
        despesaElementoList.add(Integer.valueOf(44322000));
        despesaElementoList.add(Integer.valueOf(44325100));
        despesaElementoList.add(Integer.valueOf(44325200));
        despesaElementoList.add(Integer.valueOf(44329200));
        despesaElementoList.add(Integer.valueOf(44329300));
        despesaElementoList.add(Integer.valueOf(44354100));
        despesaElementoList.add(Integer.valueOf(44354200));
        despesaElementoList.add(Integer.valueOf(44359200));
        despesaElementoList.add(Integer.valueOf(44364100));
        despesaElementoList.add(Integer.valueOf(44364200));
        despesaElementoList.add(Integer.valueOf(44369200));
        despesaElementoList.add(Integer.valueOf(44404100));
        despesaElementoList.add(Integer.valueOf(44404200));
        despesaElementoList.add(Integer.valueOf(44409200));
        despesaElementoList.add(Integer.valueOf(44414100));
        despesaElementoList.add(Integer.valueOf(44414200));
        despesaElementoList.add(Integer.valueOf(44419200));
        despesaElementoList.add(Integer.valueOf(44421400));
        despesaElementoList.add(Integer.valueOf(44425100));
        despesaElementoList.add(Integer.valueOf(44425200));
        despesaElementoList.add(Integer.valueOf(44429200));
        despesaElementoList.add(Integer.valueOf(44454100));
        despesaElementoList.add(Integer.valueOf(44454200));
        despesaElementoList.add(Integer.valueOf(44459200));
        despesaElementoList.add(Integer.valueOf(44464100));
        despesaElementoList.add(Integer.valueOf(44464200));
        despesaElementoList.add(Integer.valueOf(44469200));
        despesaElementoList.add(Integer.valueOf(44501400));
        despesaElementoList.add(Integer.valueOf(44503000));
        despesaElementoList.add(Integer.valueOf(44503600));
        despesaElementoList.add(Integer.valueOf(44504100));
        despesaElementoList.add(Integer.valueOf(44504200));
        despesaElementoList.add(Integer.valueOf(44504700));
         despesaElementoList.add(Integer.valueOf(44505100));
        despesaElementoList.add(Integer.valueOf(44505200));
        despesaElementoList.add(Integer.valueOf(44604500));
        despesaElementoList.add(Integer.valueOf(44678200));
        despesaElementoList.add(Integer.valueOf(44678300));
        despesaElementoList.add(Integer.valueOf(44704100));
        despesaElementoList.add(Integer.valueOf(44704200));
        despesaElementoList.add(Integer.valueOf(44717000));
        // These entries run 44717000, 44715200, 44715100, so the list is not strictly ascending
        // even within a group.
        despesaElementoList.add(Integer.valueOf(44715200));
        despesaElementoList.add(Integer.valueOf(44715100));
        despesaElementoList.add(Integer.valueOf(44716100));
        despesaElementoList.add(Integer.valueOf(44719100));
        despesaElementoList.add(Integer.valueOf(44719200));
        despesaElementoList.add(Integer.valueOf(44719300));
        despesaElementoList.add(Integer.valueOf(44725100));
        despesaElementoList.add(Integer.valueOf(44737000));
        despesaElementoList.add(Integer.valueOf(44747000));
        despesaElementoList.add(Integer.valueOf(44754100));
        despesaElementoList.add(Integer.valueOf(44754200));
        despesaElementoList.add(Integer.valueOf(44764100));
        despesaElementoList.add(Integer.valueOf(44764200));
        despesaElementoList.add(Integer.valueOf(44804100));
        despesaElementoList.add(Integer.valueOf(44804200));
        despesaElementoList.add(Integer.valueOf(44805100));
        despesaElementoList.add(Integer.valueOf(44805200));
        despesaElementoList.add(Integer.valueOf(44900400));
        despesaElementoList.add(Integer.valueOf(44901400));
        despesaElementoList.add(Integer.valueOf(44901800));
        despesaElementoList.add(Integer.valueOf(44902000));
        despesaElementoList.add(Integer.valueOf(44903000));
        despesaElementoList.add(Integer.valueOf(44903300));
        despesaElementoList.add(Integer.valueOf(44903500));
        despesaElementoList.add(Integer.valueOf(44903600));
        despesaElementoList.add(Integer.valueOf(44903700));
        despesaElementoList.add(Integer.valueOf(44903900));
        despesaElementoList.add(Integer.valueOf(44904000));
        despesaElementoList.add(Integer.valueOf(44904700));
        despesaElementoList.add(Integer.valueOf(44909100));
        despesaElementoList.add(Integer.valueOf(44909300));
        despesaElementoList.add(Integer.valueOf(44913900));
        despesaElementoList.add(Integer.valueOf(44914700));
        despesaElementoList.add(Integer.valueOf(44915100));
        despesaElementoList.add(Integer.valueOf(44915200));
        despesaElementoList.add(Integer.valueOf(44919100));
        despesaElementoList.add(Integer.valueOf(44925100));
        despesaElementoList.add(Integer.valueOf(44925200));
        despesaElementoList.add(Integer.valueOf(44935100));
        despesaElementoList.add(Integer.valueOf(44935200));
        despesaElementoList.add(Integer.valueOf(44945100));
        despesaElementoList.add(Integer.valueOf(44945200));
        despesaElementoList.add(Integer.valueOf(44955100));
        despesaElementoList.add(Integer.valueOf(44955200));
        despesaElementoList.add(Integer.valueOf(44956100));
        despesaElementoList.add(Integer.valueOf(44959100));
        despesaElementoList.add(Integer.valueOf(44959200));
        despesaElementoList.add(Integer.valueOf(44959300));
        despesaElementoList.add(Integer.valueOf(44965100));
        despesaElementoList.add(Integer.valueOf(44965200));
        despesaElementoList.add(Integer.valueOf(44966100));
        despesaElementoList.add(Integer.valueOf(44969100));
        despesaElementoList.add(Integer.valueOf(44969200));
        despesaElementoList.add(Integer.valueOf(44969300));
        //   -- Grupo 5 --
        despesaElementoList.add(Integer.valueOf(45304100));
        // In this block every code starts with 45, matching the "Grupo 5" label.
        despesaElementoList.add(Integer.valueOf(45304200));
        despesaElementoList.add(Integer.valueOf(45314100));
        despesaElementoList.add(Integer.valueOf(45314200));
        despesaElementoList.add(Integer.valueOf(45326100));
        despesaElementoList.add(Integer.valueOf(45326400));
        despesaElementoList.add(Integer.valueOf(45326500));
        despesaElementoList.add(Integer.valueOf(45326600));
        despesaElementoList.add(Integer.valueOf(45404100));
        despesaElementoList.add(Integer.valueOf(45404200));
        despesaElementoList.add(Integer.valueOf(45426400));
        despesaElementoList.add(Integer.valueOf(45426600));
        despesaElementoList.add(Integer.valueOf(45504200));
        despesaElementoList.add(Integer.valueOf(45506600));
        despesaElementoList.add(Integer.valueOf(45678200));
        despesaElementoList.add(Integer.valueOf(45678300));
        despesaElementoList.add(Integer.valueOf(45704100));
        despesaElementoList.add(Integer.valueOf(45704200));
        despesaElementoList.add(Integer.valueOf(45717000));
        despesaElementoList.add(Integer.valueOf(45721400));
        despesaElementoList.add(Integer.valueOf(45723000));
        despesaElementoList.add(Integer.valueOf(45723600));
        despesaElementoList.add(Integer.valueOf(45723900));
        despesaElementoList.add(Integer.valueOf(45725100));
        despesaElementoList.add(Integer.valueOf(45725200));
        despesaElementoList.add(Integer.valueOf(45729200));
        despesaElementoList.add(Integer.valueOf(45737000));
        despesaElementoList.add(Integer.valueOf(45747000));
        despesaElementoList.add(Integer.valueOf(45806600));
        despesaElementoList.add(Integer.valueOf(45906200));
        despesaElementoList.add(Integer.valueOf(45906300));
        despesaElementoList.add(Integer.valueOf(45906400));
        despesaElementoList.add(Integer.valueOf(45906600));
        despesaElementoList.add(Integer.valueOf(45906700));
        despesaElementoList.add(Integer.valueOf(45908400));
        despesaElementoList.add(Integer.valueOf(45909100));
        despesaElementoList.add(Integer.valueOf(45909300));
        despesaElementoList.add(Integer.valueOf(45914700));
        despesaElementoList.add(Integer.valueOf(45916100));
        despesaElementoList.add(Integer.valueOf(45916200));
        despesaElementoList.add(Integer.valueOf(45916400));
        despesaElementoList.add(Integer.valueOf(45916500));
        despesaElementoList.add(Integer.valueOf(45916600));
        despesaElementoList.add(Integer.valueOf(45918400));
        despesaElementoList.add(Integer.valueOf(45919100));
        despesaElementoList.add(Integer.valueOf(45919200));
        despesaElementoList.add(Integer.valueOf(45956100));
        despesaElementoList.add(Integer.valueOf(45956700));
        despesaElementoList.add(Integer.valueOf(45959100));
        despesaElementoList.add(Integer.valueOf(45959200));
        despesaElementoList.add(Integer.valueOf(45959300));
        despesaElementoList.add(Integer.valueOf(45966100));
        despesaElementoList.add(Integer.valueOf(45966700));
        despesaElementoList.add(Integer.valueOf(45969100));
        despesaElementoList.add(Integer.valueOf(45969200));
        despesaElementoList.add(Integer.valueOf(45969300));
        //  --- Grupo 6 --
        despesaElementoList.add(Integer.valueOf(46717000));
        // In this block every code starts with 46, matching the "Grupo 6" label. 46909300 here
        // duplicates an earlier entry.
        despesaElementoList.add(Integer.valueOf(46737000));
        despesaElementoList.add(Integer.valueOf(46747000));
        despesaElementoList.add(Integer.valueOf(46907500));
        despesaElementoList.add(Integer.valueOf(46909100));
        despesaElementoList.add(Integer.valueOf(46909200));
        despesaElementoList.add(Integer.valueOf(46909300));
        despesaElementoList.add(Integer.valueOf(46917200));
        despesaElementoList.add(Integer.valueOf(46917500));
        despesaElementoList.add(Integer.valueOf(46917600));
        despesaElementoList.add(Integer.valueOf(46919100));
        despesaElementoList.add(Integer.valueOf(46919200));
        despesaElementoList.add(Integer.valueOf(46919300));
        despesaElementoList.add(Integer.valueOf(46957100));
        despesaElementoList.add(Integer.valueOf(46957700));
        despesaElementoList.add(Integer.valueOf(46959100));
        despesaElementoList.add(Integer.valueOf(46959200));
        despesaElementoList.add(Integer.valueOf(46959300));
        despesaElementoList.add(Integer.valueOf(46967100));
        despesaElementoList.add(Integer.valueOf(46967700));
        despesaElementoList.add(Integer.valueOf(46969100));
        despesaElementoList.add(Integer.valueOf(46969200));
        despesaElementoList.add(Integer.valueOf(46969300));
        // Returns the live field. Changes a caller makes to the returned list are visible to later
        // calls, and later calls keep appending to it.
        return despesaElementoList;
        
    }
    
}
