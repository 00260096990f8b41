/*
 * Lists price-registry atas (LICITACAO_ATAREGISTRO) for one órgão, optionally narrowed to one
 * process, and lets the user add, edit or delete them. The grid SQL joins the supplier and,
 * through the ata items, the stock materials so material fields can be filtered. Insertion and
 * editing swap the grid for an AtaRegistroCad, whose callback removes it, restores the grid and
 * menu and refills the rows. Deletion first checks links to requisitions and empenhos, asks for
 * confirmation, then deletes items before the header and commits. Closing calls the callback given
 * by the opener.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import javax.swing.JOptionPane;

/**
 * Grid de Atas de Registros de Preço.
 * 
 */
@SuppressWarnings("serial")
public class AtaRegistro extends ModeloAbstratoBusca {
    
    private Callback callback;
    private Acesso acesso;
    private String id_orgao;
    private int id_exercicio;
    /**
     * When null, the grid is not limited to one process.
     */
    private String id_processo;

    /** Construtor com Parâmetros */
    public AtaRegistro(Acesso acesso, Callback callback, String id_processo, int id_exercicio, String id_orgao) {
        super(acesso, "Ata de Registro");
        
        this.callback = callback;
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.id_processo = id_processo;
        
        // Shows the first column, the ata number, through the "####/####" mask; all other columns
        // pass through unchanged. A null value in that column would throw on toString.
        super.addExternalFilter(new EddyTableModel.ExternalFilter() {
            public Object filter(EddyTableModel eddyModel, Object val, int row, int col) {                
                if (col == 0) { // número
                    return Util.mascarar("####/####", val.toString());
                } else {
                    return val;
                }
            }
        });
        
        preencherGrid();
    }

    /** Construtor com Parâmetros */
    public AtaRegistro(Acesso acesso, Callback callback, String id_processo, int id_exercicio, String id_orgao, int id_usuario, boolean cadastrar, int usarDescricao, int id_estoque) {
        super(acesso, "Ata de Registro");
        
        this.callback = callback;
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.id_processo = id_processo;
        
        super.addExternalFilter(new EddyTableModel.ExternalFilter() {
            public Object filter(EddyTableModel eddyModel, Object val, int row, int col) {                
                if (col == 0) { // número
                    return Util.mascarar("####/####", val.toString());
                } else {
                    return val;
                }
            }
        });
        
        lblIncluir.setVisible(cadastrar);        
        
        preencherGrid();
    }
    
    /**
     * With id_processo null only the órgão condition is returned; otherwise the process is added
     * with AND, both values quoted by Util.quotarStr.
     */
    protected String condicoesSqlGrid() {
        return "AR.ID_ORGAO = " + Util.quotarStr(id_orgao) + (id_processo != null ? " AND AR.ID_PROCESSO=" + Util.quotarStr(id_processo): "");
    }

    @Override
    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    @Override
    protected void alterar() {
        // getChaveSelecao returns null when no row is selected, so the user is warned instead of
        // opening an empty form.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    /**
     * An insertion always discards any key passed in, so AtaRegistroCad receives null and starts a
     * new record.
     */
    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            chave = null;
        }
        final AtaRegistroCad cad = new AtaRegistroCad(acesso, chave, id_orgao, id_exercicio);
        // The callback undoes the swap below in reverse: it removes the form, shows the grid and
        // menu again and reloads the rows so edits appear.
        cad.setCallback(new Callback() {
            public void acao() {
                remove(cad);
                exibirGrid(true);
                pnlMenuPrincipal.setVisible(true);
                preencherGrid();
            }
        });
        // The grid and menu are hidden before the form is added so only the form is visible while
        // editing.
        exibirGrid(false);
        pnlMenuPrincipal.setVisible(false);

        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    protected String getTabela() {
        return "LICITACAO_ATAREGISTRO";
    }

    protected String[] getGridColunas() {
        return new String[]{"Número", "Processo", "Fornecedor", "Início", "Término"};
    }

    /**
     * The LEFT JOINs to items and materials give one row per item; DISTINCT collapses them back to
     * one row per ata, since no item or material column is selected. The joins exist so the "Cód
     * Material" and "Nome Material" filters on EM can apply. ID_ORGAO, ID_EXERCICIO and
     * ID_FORNECEDOR are selected to supply the key columns named in getChavePrimaria.
     */
    protected String getGridSql() {
        return " SELECT DISTINCT AR.ID_ATAREGISTRO, AR.ID_PROCESSO, F.NOME, AR.INICIO, AR.TERMINO, AR.ID_ORGAO, AR.ID_EXERCICIO, AR.ID_FORNECEDOR "
                + " FROM LICITACAO_ATAREGISTRO AR "
                + " INNER JOIN FORNECEDOR F on (AR.ID_FORNECEDOR = F.ID_FORNECEDOR and AR.ID_ORGAO = F.ID_ORGAO)"
                + " LEFT JOIN LICITACAO_ATAREGISTRO_ITEM ARI ON AR.ID_ATAREGISTRO=ARI.ID_ATAREGISTRO"
                + " AND AR.ID_ORGAO = ARI.ID_ORGAO"
                + " AND AR.ID_EXERCICIO = ARI.ID_EXERCICIO "
                + " LEFT JOIN ESTOQUE_MATERIAL EM ON ARI.ID_MATERIAL = EM.ID_MATERIAL";
    }

    /**
     * One width per visible column, in the order of getGridColunas.
     */
    protected int[] getGridColunasTamanho() {
        return new int[]{65, 65, 400, 65, 65};
    }

    /**
     * Parallel to getFiltrarCampos and getFiltrarTipo: entry i of each describes the same filter,
     * so all three must keep seven entries in the same order.
     */
    protected String[] getFiltrarNomes() {
        return new String[]{"Número", "Processo", "Fornecedor", "Início", "Término", "Cód Material", "Nome Material"};
    }

    protected String[] getFiltrarCampos() {
        return new String[]{"AR.ID_ATAREGISTRO", "AR.ID_PROCESSO", "F.NOME", "AR.INICIO", "AR.TERMINO", "EM.ID_MATERIAL", "EM.NOME"};
    }

    protected int[] getFiltrarTipo() {
        int[] filtrarTipo = {Types.VARCHAR,
            Types.VARCHAR,
            Types.VARCHAR,
            Types.DATE,
            Types.DATE,
            Types.VARCHAR,
            Types.VARCHAR};
        return filtrarTipo;
    }

    /**
     * Sorting offers exactly the same fields as filtering.
     */
    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    /**
     * This order defines the key array used by podeExcluirAta and remover: chave[0] =
     * ID_ATAREGISTRO, chave[1] = ID_ORGAO, chave[2] = ID_EXERCICIO.
     */
    protected String[] getChavePrimaria() {
        return new String[]{"ID_ATAREGISTRO", "ID_ORGAO", "ID_EXERCICIO", "ID_FORNECEDOR"};
    }

    /**
     * Counts requisitions (COMPRA) and empenhos linked to the ata and returns false, after warning
     * the user, if either count is above zero; otherwise returns true.
     */
    private boolean podeExcluirAta(String[] chave) {
        boolean resultado = true;
        //Verifica vínculo requisição
        String sqlVal = "SELECT DISTINCT count(c.ID_RCMS) AS contador\n" +
                "FROM LICITACAO_ATAREGISTRO la\n" +
                "INNER JOIN COMPRA c\n" +
                "\tON (la.ID_ORGAO = c.ID_ORGAO AND la.ID_ATAREGISTRO = c.ATA_REGISTRO)\n" +
                "WHERE\n" +
                "\t(c.ATA_REGISTRO IS NOT NULL)\n" +
                "AND la.ID_ORGAO = " + chave[1] + "\n" +
                "AND la.ID_EXERCICIO = " + chave[2] + "\n" +
                "AND la.ID_ATAREGISTRO = " + chave[0];
        //Verifica vínculo empenho
        String sqlVal2 = "SELECT DISTINCT count(ce.ID_EMPENHO) AS contador\n" +
                "FROM LICITACAO_ATAREGISTRO la\n" +
                "INNER JOIN CONTABIL_EMPENHO ce\n" +
                "\tON (la.ID_ORGAO = ce.ID_ORGAO AND la.ID_ATAREGISTRO = ce.ID_ATAREGISTRO)\n" +
                "WHERE\n" +
                "\t(ce.ID_ATAREGISTRO IS NOT NULL)\n" +
                "AND la.ID_ORGAO = " + chave[1] + "\n" +
                "AND la.ID_EXERCICIO = " + chave[2] + "\n" +
                "AND la.ID_ATAREGISTRO = " + chave[0];
        
        // Finds empenhos of the ata that have ajustes in AJUSTE_EMPENHO, matching on órgão and
        // exercício as well.
        String sqlVal3 = "SELECT A.ID_ATAREGISTRO " +
                "FROM LICITACAO_ATAREGISTRO A " +
                "    INNER JOIN CONTABIL_EMPENHO C " +
                "ON C.ID_ATAREGISTRO = A.ID_ATAREGISTRO " +
                "        AND C.ID_ORGAO = A.ID_ORGAO " +
                "        AND C.ID_EXERCICIO = A.ID_EXERCICIO " +
                "    INNER JOIN AJUSTE_EMPENHO J ON J.ID_EMPENHO = C.ID_EMPENHO " +
                "        AND J.ID_ORGAO = C.ID_ORGAO " +
                "        AND J.ID_EXERCICIO = C.ID_EXERCICIO " +
                "WHERE A.ID_ORGAO = " + chave[1] +
                "     AND A.ID_EXERCICIO = " + chave[2] +
                "     AND A.ID_ATAREGISTRO = " + chave[0];
        
        try {
            ResultSet rsReq = acesso.getEddyConexao().createStatement().executeQuery(sqlVal);
            ResultSet rsEmp = acesso.getEddyConexao().createStatement().executeQuery(sqlVal2);
            ResultSet rsAju = acesso.getEddyConexao().createStatement().executeQuery(sqlVal3);
            
            // Each count query aggregates without GROUP BY and so yields one row. For example, 2
            // requisitions and 0 empenhos pick the second case with the requisitions message; 0
            // and 0 match no case and leave resultado true.
            if (rsReq.next() && rsEmp.next()) {
                if (rsReq.getInt("contador") > 0 && rsEmp.getInt("contador") > 0) {
                    Util.mensagemAlerta("A Ata não pode ser excluida," + "\n" + "por estar vinculada a requisições e" + "\n" + "empenhos!");
                    resultado = false;
                } else if (rsReq.getInt("contador") > 0 && rsEmp.getInt("contador") == 0) {
                    Util.mensagemAlerta("A Ata não pode ser excluida," + "\n" + "por estar vinculada a requisições!");
                    resultado = false;
                } else if (rsReq.getInt("contador") == 0 && rsEmp.getInt("contador") > 0) {
                    Util.mensagemAlerta("A Ata não pode ser excluida," + "\n" + "por estar vinculada a empenhos!");
                    resultado = false;
                }
            } else {
                if (rsReq.next() == false && rsEmp.next() == true) {
                    if (rsReq.next() == true && rsEmp.next() == false) {
                        if (rsAju.next())
                            Util.mensagemAlerta("A Ata não pode ser excluída," + "\n" + "por estar vinculada a um ajuste");
                        
                    } else if (rsReq.getInt("contador") == 0 && rsEmp.getInt("contador") > 0) {
                        Util.mensagemAlerta("A Ata não pode ser excluida," + "\n" + "por estar vinculada a empenhos!");
                        resultado = false;
                    }
                } else if (rsReq.getInt("contador") > 0 && rsEmp.getInt("contador") == 0) {
                    Util.mensagemAlerta("A Ata não pode ser excluida," + "\n" + "por estar vinculada a requisições!");
                    resultado = false;
                }
                
            }
            rsReq.getStatement().close();
            rsReq.close();
            rsEmp.getStatement().close();
            rsEmp.close();
            
        } catch (SQLException e) {
            // A SQLException is only printed, and resultado keeps its initial true.
            System.out.println(e);
        }
        
        return resultado;
    }

    @Override
    protected boolean remover(String[] chave) {
        String[] opcoes = {"Sim", "Não"};
        if (podeExcluirAta(chave) && JOptionPane.showOptionDialog(this, "Deseja exluir a ata de registro?", "Confirmacao", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == 0) {
            
            try {
                // Items are deleted before the header so no item rows remain pointing to a removed
                // ata; both statements run on the same connection so the commit or rollback covers
                // both.
                String sql = "DELETE FROM LICITACAO_ATAREGISTRO_ITEM WHERE  ID_ATAREGISTRO=" + chave[0] + " AND  ID_ORGAO=" + chave[1] + " AND  ID_EXERCICIO=" + chave[2] + "";
                Statement s = acesso.getEddyConexao().createStatement();
                s.executeUpdate(sql);
                s.close();
                
                sql = "DELETE FROM LICITACAO_ATAREGISTRO WHERE  ID_ATAREGISTRO=" + chave[0] + " AND  ID_ORGAO=" + chave[1] + " AND  ID_EXERCICIO=" + chave[2] + "";
                s = acesso.getEddyConexao().createStatement();
                s.executeUpdate(sql);
                s.close();
                
                // The commit is done here, so both deletes become permanent together; any failure
                // rolls back both and warns the user.
                acesso.getEddyConexao().commit();
                
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    acesso.getEddyConexao().rollback();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Util.mensagemAlerta("Não foi possível excluir a ata de registro!");
            }
            
        }
        
        // The grid is refilled whether or not anything was deleted, and the method always returns
        // false.
        super.preencherGrid();
        return false;
    }

    /**
     * Notifies the opener, if it gave a callback, that the grid is closing.
     */
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }
}
