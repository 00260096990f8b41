package eddydata.modelo.tabela;

/** Situação de edição de uma grade. */
public enum StatusTabela {
    /**
     * The constant order fixes ordinal() and values(); reordering changes both.
     */
    NAVEGACAO, INSERCAO, ALTERACAO
}
