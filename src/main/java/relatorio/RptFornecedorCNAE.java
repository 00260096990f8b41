package relatorio;

import componente.Acesso;

import java.awt.Component;

/**
 * Suppliers with their CNAE sub-class (one line per supplier and CNAE), printed with
 * /rpt/fornecedor_cnae.jasper; the query adds SUB_CLASSE and SUB_CLASSE_DESCRICAO.
 */
public class RptFornecedorCNAE extends RptFornecedor {

    public RptFornecedorCNAE(Acesso a, Boolean visualizar, String sql, String orgao, String usuario, String rodape, String exercicio, Component pai) {
        super(a, visualizar, sql, orgao, usuario, rodape, exercicio, pai);
        // Assigned after the super call, so it replaces whatever template the parent constructor
        // set.
        modelo = "/rpt/fornecedor_cnae.jasper";
    }
}
