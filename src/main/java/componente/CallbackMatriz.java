package componente;

import java.sql.ResultSet;

/**
 * Formatador usado por Acesso.getMatriz: recebe o ResultSet, o índice da coluna (a partir de 0)
 * e o valor lido, e devolve o valor a exibir.
 */
public interface CallbackMatriz {

    /**
     * The returned value replaces the read one in the row, null included.
     */
    Object Callback(ResultSet query, int col, Object val);
}
