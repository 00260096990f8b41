package eddydata.sql;

import java.util.ArrayList;

/**
 * Ordered list of columns (the key columns or the inner columns of a ModeloCadastro form).
 */
public class ListaCampos extends ArrayList<CampoValor> {

    /**
     * Returns the new entry so the caller can keep it and set its value later.
     */
    public CampoValor addCampo(String campo, int tipoSql, Object valor) {
        CampoValor c = new CampoValor(campo, tipoSql, valor);
        add(c);
        return c;
    }
}
