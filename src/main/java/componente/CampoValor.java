/*
 * Holds a string pair compared by both parts: equals and hashCode use campo and valor together,
 * while toString shows only valor, so a combo box displays valor and the key travels in campo.
 */
package componente;

import java.util.Objects;

/**
 * Par valor/campo: item de combo (valor = texto exibido, campo = chave) ou par coluna/valor dos
 * campos extras dos cadastros (campo = coluna, valor = conteúdo).
 */
public class CampoValor {

    private String valor;
    private String campo;

    public CampoValor() {
    }

    /**
     * The second argument is the key; it is stored in campo, which getId and getCampo both return.
     */
    public CampoValor(String valor, String id) {
        this.valor = valor;
        this.campo = id;
    }

    public String getId() {
        return campo;
    }

    public String getCampo() {
        return campo;
    }

    public String getValor() {
        return valor;
    }

    public void setCampo(String campo) {
        this.campo = campo;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public void setCampoValor(String campo, String valor) {
        this.campo = campo;
        this.valor = valor;
    }

    @Override
    public String toString() {
        return valor;
    }

    /**
     * Two items with the same key but different text are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CampoValor)) {
            return false;
        }
        CampoValor c = (CampoValor) o;
        return Objects.equals(campo, c.campo) && Objects.equals(valor, c.valor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(campo, valor);
    }
}
