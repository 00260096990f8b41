package eddydata.sql;

/**
 * Combo box item: a key (valor) shown by its text (alias). Two items are equal when their keys
 * have the same text, so setSelectedItem(new Valor(id)) selects the item with that key.
 */
public class Valor {

    private Object valor;
    private String alias;

    public Valor() {
    }

    public Valor(Object valor) {
        this.valor = valor;
    }

    public Valor(Object valor, String alias) {
        this.valor = valor;
        this.alias = alias;
    }

    public Object getValor() {
        return valor;
    }

    public void setValor(Object valor) {
        this.valor = valor;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public String toString() {
        // A Valor built without an alias shows as null.
        return alias;
    }

    @Override
    public boolean equals(Object o) {
        // Keys are compared as text, so Integer 5 equals "5". Two null keys also count as equal.
        return o instanceof Valor && String.valueOf(valor).equals(String.valueOf(((Valor) o).valor));
    }

    @Override
    public int hashCode() {
        // Hashes the same text as equals() so hash lookups agree with it.
        return String.valueOf(valor).hashCode();
    }
}
