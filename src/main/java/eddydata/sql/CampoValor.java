package eddydata.sql;

/**
 * A column of a ModeloCadastro form that has no component: name, java.sql.Types code and current
 * value. The form reads it into the generated SQL and fills it when a row is loaded.
 */
public class CampoValor {

    /**
     * The name and the java.sql.Types code are fixed per column. Only the value changes, when a
     * row is loaded or edited.
     */
    private final String campo;
    private final int tipo;
    private Object valor;

    public CampoValor(String campo, int tipo, Object valor) {
        this.campo = campo;
        this.tipo = tipo;
        this.valor = valor;
    }

    public String getCampo() {
        return campo;
    }

    public int getTipo() {
        return tipo;
    }

    public Object getValor() {
        return valor;
    }

    public void setValor(Object valor) {
        this.valor = valor;
    }
}
