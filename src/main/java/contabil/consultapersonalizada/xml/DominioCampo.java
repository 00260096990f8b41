package contabil.consultapersonalizada.xml;

/**
 * Tipo de dado de um campo exibido ou de um parâmetro de uma consulta personalizada. Gravado no
 * XML da consulta pelo nome da constante.
 */
public enum DominioCampo {

    /**
     * Constants are written to the XML by name, so renaming one leaves saved consultas unreadable.
     */
    data, formatado, fracionario, horario, inteiro, string;

    /**
     * Classe dos valores desta coluna na tabela e no relatório: fracionario é Double, inteiro é
     * Integer e os demais são exibidos como texto já formatado.
     */
    public Class getClasseCorrespondente() {
        switch (this) {
            case fracionario:
                return Double.class;
            case inteiro:
                return Integer.class;
            // data, formatado, horario, string and any constant added later fall here.
            default:
                return String.class;
        }
    }
}
