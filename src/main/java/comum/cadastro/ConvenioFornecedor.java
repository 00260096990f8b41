/*
 * Lists only supplier agreements (TIPO_FORNECEDOR = 'F') of one body from CONTABIL_CONVENIO, with
 * active rows only, in a searchable grid. It opens a ConvenioCompletoCad form in the same panel to
 * insert or edit. The constructor sets up the submenu, a highlight pass and a display mask before
 * the first grid load. Search goes through the overridden getters, whose filter arrays must stay
 * aligned by index because getSql branches on the selected index. The form's callback removes it
 * and restores the grid, the menu and the data.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConvenioFornecedor extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String id_orgao;
    /**
     * Database type from acesso, used by Util.extrairDate to read DT_PRAZO.
     */
    private String sgdb;
    private int id_exercicio;
    private String nomeUsuario;
    private String rodape;
    private String login;
    private int competencia;
    /**
     * Starts at 0 and changes only through setMes. cadastro hands its current value to each new
     * form.
     */
    private int mes;
    private String id_unidade;
    private Date dataAtual;
    /**
     * getTipoConvenio is read when each form opens, so the submenu's current selection decides the
     * form's type.
     */
    ConvenioMnu mnu;
    /**
     * Both this and sqlCondExtra2 are appended in condicoesSqlGrid and restrict the list to ATIVO
     * = 'S'.
     */
    String sqlCondExtra = " and ATIVO = 'S'";
    String sqlCondExtra2 = " and ATIVO = 'S'";
    /**
     * Columns after ORIGEM are not grid headers. ATIVO, TIPO_FORNECEDOR and DT_PRAZO are read by
     * name in the highlight pass. DT_PRAZO takes the latest amendment end date, or
     * DT_VIGENCIA_FINAL when there is no amendment, since max over no rows is null.
     */
    private String gridSql =
            "SELECT ID_CONVENIO, ID_CODIGO, ID_APLICACAO, FINALIDADE, case C.TIPO_FORNECEDOR when 'F' then 'Fornecedor' else 'Credor' end as TIPO_PESSOA, CONVENENTE, DT_QUITACAO, PROPOSTA_SICONV, ORIGEM, ID_ORGAO, ATIVO, TIPO_FORNECEDOR, \n" +
            "    (SELECT coalesce(max(AD.DT_PRAZO_FINAL), DT_VIGENCIA_FINAL) from CONTABIL_CONVENIO_ADIT AD\n" +
            "    where AD.ID_CONVENIO = C.ID_CONVENIO\n" +
            "    \tand AD.ID_ORGAO = C.ID_ORGAO) as DT_PRAZO\n" +
            "FROM CONTABIL_CONVENIO C";

    public ConvenioFornecedor(Acesso acesso, String id_orgao, Callback callback, int id_exercicio, String nomeUsuario, String rodape, String login, int competencia, String id_unidade, Date dataAtual) {
        super(acesso, "Convênio");
        this.callback = callback;
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.nomeUsuario = nomeUsuario;
        this.rodape = rodape;
        this.login = login;
        this.competencia = competencia;
        this.id_unidade = id_unidade;
        this.dataAtual = dataAtual;
        this.sgdb = acesso.getSgbd();
        mnu = new ConvenioMnu(acesso, this, id_orgao, id_exercicio, nomeUsuario, rodape, id_unidade);
        super.addSubmenu(mnu);

        mnu.setVisible(true);

        // Destaca convênios ativos de credor cujo prazo vence em até 45 dias
        setCalcularGrid(new CalcularGrid() {
            @Override
            public void calcular(EddyTableModel etm, List list) {
                // Checks every loaded row and recolours only matching ones.
                for (int i = 0; i < etm.getRowCount(); i++) {
                    boolean ativo = Util.extrairStr(super.getExtraSqlData(i, "ATIVO")).equals("S");
                    boolean credor = Util.extrairStr(super.getExtraSqlData(i, "TIPO_FORNECEDOR")).equals("C");
                    Date dtVencimento = Util.extrairDate(super.getExtraSqlData(i, "DT_PRAZO"), sgdb);
                    // 1000*60*60*24*45 = 3,888,000,000 ms exceeds the int range, hence the long
                    // literals. For example, a deadline 20 days ahead or one already past falls
                    // within now plus 45 days and is coloured. A deadline 50 days ahead is not.
                    if (ativo && credor && dtVencimento != null && ((System.currentTimeMillis() + (1000l * 60l * 60l * 24l * 45l)) >= dtVencimento.getTime())) {
                        eddyModel.getRow(i).setRowBackground(new Color(153, 153, 0));
                        // Tells the table the row changed so its background repaints.
                        eddyModel.fireTableRowsUpdated(i, i);
                    }
                }
            }
        });


        super.addExternalFilter(new EddyTableModel.ExternalFilter() {

            @Override
            public Object filter(EddyTableModel eddyTableModel, Object object, int linha, int coluna) {
                // Column 0 is ID_CONVENIO, shown as "Número/Ano" through the ####/#### mask. The
                // cast requires a String there.
                if (coluna == 0) {
                    return Util.mascarar("####/####", (String) object);
                }
                return object;
            }
        });
        // Runs after the highlight and mask are registered, so the first load already uses them.
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // The supplier type, body and active rules come first. With id_unidade given, a row
        // matches when ID_UNIDADE starts with the same four characters or is null. An id_unidade
        // shorter than four characters makes substring throw.
        return " C.TIPO_FORNECEDOR = 'F' and  ID_ORGAO = " + Util.quotarStr(id_orgao) + sqlCondExtra + sqlCondExtra2
                + (id_unidade != null ? " and (substring(ID_UNIDADE from 1 for 4) = " + Util.quotarStr(id_unidade.substring(0, 4)) + " or ID_UNIDADE is null)" : "");
    }

    @Override
    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    @Override
    protected void alterar() {
        // The key holds ID_CONVENIO, then ID_ORGAO, as in getChavePrimaria.
        final String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }

    }

    /**
     * Insertion clears the key so the form starts empty. Alteration passes the key and chave[0] as
     * the agreement id.
     */
    protected void cadastro(final ModeloCadastro.TipoOperacao operacao, String[] chave) {
        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            chave = null;
        }

        final ConvenioCompletoCad cad = new ConvenioCompletoCad(acesso, chave, id_orgao, id_exercicio,
                competencia, login, rodape, dataAtual, mnu.getTipoConvenio(), false, nomeUsuario, chave == null ? null : chave[0]);

        cad.setCallback(new Callback() {
            @Override
            public void acao() {

                // Removes the form and restores the grid and menu before reloading, so changes
                // saved in the form show up.
                ConvenioFornecedor.this.remove(cad);
                ConvenioFornecedor.this.exibirGrid(true);
                ConvenioFornecedor.this.pnlMenuPrincipal.setVisible(true);
                preencherGrid();
            }
        });
        // Coloca o valor de mes que estah logado
        cad.setMesLogado(getMes());
        // The grid and main menu are hidden so the form occupies this panel.
        exibirGrid(false);
        add(cad);
        super.pnlMenuPrincipal.setVisible(false);
        cad.setVisible(true);
        cad.requestFocus();
    }

    protected String getTabela() {
        return "CONTABIL_CONVENIO";
    }

    protected String[] getGridColunas() {
        return new String[]{"Número/Ano", "NºConvênio", "Recurso", "Finalidade", "Tipo pessoa", "Convenente", "Dt. Quitação", "Proposta SICONV.", "Origem"};
    }

    protected String getGridSql() {
        return gridSql;
    }

    protected int[] getGridColunasTamanho() {
        return new int[]{90, 90, 80, 200, 100, 200, 80, 80, 30};
    }

    protected String[] getFiltrarNomes() {
        return new String[]{"Número/Ano", "NºConvênio", "Recurso", "Finalidade", "Convenente", "Dt. Quitação", "Ficha de despesa", "Ficha de receita", "Proposta SICONV.", "Origem"};
    }

    protected String[] getFiltrarCampos() {
        // The null entries at 6 and 7 have no direct column, and getSql builds subqueries for
        // them.
        return new String[]{"ID_CONVENIO", "ID_CODIGO", "ID_APLICACAO", "FINALIDADE", "CONVENENTE", "DT_QUITACAO", null, null, "PROPOSTA_SICONV", "ORIGEM"};
    }

    @Override
    protected String getSql() {
        // Index 6 matches agreements tied in CONTABIL_CONVENIO_FICHA to the typed expense entry of
        // the same body. Index 7 matches agreements whose ID_APLICACAO is used by a revenue entry
        // with that number. condicoesSqlGrid is appended after "and", so the supplier, active and
        // unit rules still apply. Any other index falls back to the inherited query.
        switch (txtFiltrar.getSelectedIndex()) {
            case 6: // Fichas de despesa
                String sql = gridSql
                        + "\nwhere C.ID_CONVENIO in\n"
                        + "(select C_.ID_CONVENIO from CONTABIL_CONVENIO_FICHA C_\n"
                        + "where C_.ID_FICHA = " + Util.parseSqlInt(txtBuscar.getText())
                        + " and C_.ID_ORGAO = C.ID_ORGAO) and "
                        + condicoesSqlGrid();
                return sql;
            case 7: // Fichas de receita
                sql = gridSql
                        + "\nwhere C.ID_APLICACAO in\n"
                        + "(select FR.ID_APLICACAO from CONTABIL_FICHA_RECEITA FR\n"
                        + "where FR.ID_FICHA = " + Util.parseSqlInt(txtBuscar.getText())
                        + " and FR.ID_ORGAO = C.ID_ORGAO) and "
                        + condicoesSqlGrid();
                return sql;
            default:
                return super.getSql();
        }
    }

    protected int[] getFiltrarTipo() {
        // Indexes 6 and 7 are INTEGER because the search text is an entry number.
        return new int[]{Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.DATE, Types.INTEGER, Types.INTEGER, Types.VARCHAR, Types.VARCHAR};
    }

    /**
     * Ordering reuses the filter lists, keeping names and fields in step.
     */
    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    protected String[] getChavePrimaria() {
        // chave[0] is ID_CONVENIO and chave[1] is ID_ORGAO in cadastro and remover.
        return new String[]{"ID_CONVENIO", "ID_ORGAO"};
    }

    /**
     * Confirms using cells 0 and 1 of the selected row, then deletes in a new transaction. An
     * SQLException triggers a rollback and the relationship warning, and returns false. finally
     * closes the connection whether the delete worked or not.
     */
    protected boolean remover(String[] chave) {
        boolean sucesso = false;

        int selecao = super.getPosicaoSelecao();
        EddyTableModel.Row linha = super.getEddyTableModel().getRow(selecao);
        if (Util.confirmado("Deseja remover categoria  ''" + linha.getCell(0).getData() + "  -  " + linha.getCell(1).getData() + "''")) {
            String sql = " DELETE FROM CONTABIL_CONVENIO "
                    + " WHERE ID_CONVENIO = " + chave[0]
                    + " AND ID_ORGAO = " + chave[1];
            EddyConnection conn = acesso.novaTransacao();
            try {
                Statement stmt = conn.createEddyStatement();
                conn.createEddyStatement().executeUpdate(sql);
                stmt.close();
                conn.commit();
                // Runs after commit so the grid shows the stored result.
                atualizarGrid();
            } catch (SQLException e) {
                try {
                    conn.rollback();
                } catch (SQLException ex) {
                    Logger.getLogger(ConvenioFornecedor.class.getName()).log(Level.SEVERE, null, ex);
                }
                Util.mensagemAlerta("Atenção, este convênio possui relacionamento. Verifique!");
                return false;
            } finally {
                try {
                    conn.close();
                } catch (SQLException ex) {
                    Logger.getLogger(ConvenioFornecedor.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return sucesso;
    }

    /**
     * Calls the callback passed to the constructor, when one was given.
     */
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }

    public int getMes() {
        return mes;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }
}
