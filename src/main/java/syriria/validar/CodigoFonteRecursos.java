/*
 * Answers whether a string is one of sixteen fixed resource codes, which are built into a static
 * map on the first check.
 */
package syriria.validar;

import java.util.HashMap;

public class CodigoFonteRecursos {

    private static HashMap mapaRecursos = null;
    
    private static void iniciar()
    {
        mapaRecursos = new  HashMap();

        // Only the keys matter and every value is null, which is why lookups use containsKey
        // rather than get.
        mapaRecursos.put("01",null);
        mapaRecursos.put("02",null);
        mapaRecursos.put("03",null);
        mapaRecursos.put("04",null);
        mapaRecursos.put("05",null);
        mapaRecursos.put("06",null);
        mapaRecursos.put("07",null);
        mapaRecursos.put("08",null);
        mapaRecursos.put("91",null);
        mapaRecursos.put("92",null);
        mapaRecursos.put("93",null);
        mapaRecursos.put("94",null);
        mapaRecursos.put("95",null);
        mapaRecursos.put("96",null);
        mapaRecursos.put("97",null);
        mapaRecursos.put("98",null);
    }

    public static boolean isCodRecursoValido(String codRecurso )
    {
        if (mapaRecursos==null)
        {
            iniciar();
        }

        // Exact string match: "05" and "93" pass, while "5", "09" or null return false.
        return mapaRecursos.containsKey(codRecurso);
    }

}
