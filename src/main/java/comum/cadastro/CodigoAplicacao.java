/*
 * Lists the rows of CONTABIL_RECURSO in a searchable grid and opens a form to add or edit one. The
 * base search screen builds its query, columns, filter and sort options and key from the getters
 * overridden here. Before the grid is first filled, the constructor adds a display filter that
 * turns the codes in columns 2 and 3 into labels. inserir and alterar hide the grid and put a
 * CodigoAplicacaoCad in this panel; its callback removes the form, shows the grid again and
 * reloads it. remover can refuse to delete a row whose counterpart still exists, and closing the
 * screen notifies the caller's callback.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class CodigoAplicacao extends ModeloAbstratoBusca {

    /**
     * Called from aoFechar when this screen closes; may be null, in which case nothing is
     * notified.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * These values, with usuario and validarCodAplicacao, are only handed on unchanged to each
     * CodigoAplicacaoCad opened by inserir and alterar.
     */
    private String id_orgao;
    private int id_exercicio;
    private String id_portaria; 
    private int competencia;
    //// condicao por padrao 
    public String sqlCondExtra = " and (IS_ATIVO = 'S' or IS_ATIVO is null)";  
    private final String usuario;
    CodigoAplicacaoMnu mnu;
    private boolean validarCodAplicacao;

    public CodigoAplicacao(Acesso acesso, Callback callback, String id_orgao, int id_exercicio, String id_portaria, int competencia, String usuario, boolean validarCodAplicacao) {
        super(acesso, "Código de Aplicação");
        mnu = new CodigoAplicacaoMnu(this, acesso);
        super.addSubmenu(mnu);
        this.acesso = acesso;
        this.callback = callback;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.id_portaria = id_portaria;
        this.competencia = competencia;
        this.usuario = usuario;
        this.validarCodAplicacao = validarCodAplicacao;

        // Changes only the text shown in column 2 (QUADRO) and column 3 (QUADRO_SAUDE), comparing
        // the cell as a string. For example 22 shows as QUADRO ENSINO 2B and 4 as SIOPS 4, any
        // code not listed shows as -, and every other column is returned unchanged.
        super.addExternalFilter(new EddyTableModel.ExternalFilter() {
            @Override
            public Object filter(EddyTableModel eddyModel, Object val, int row, int col) {
                Object out = val;

                if (col == 2) {
                    if (Util.extrairStr(val).equals("11")) {
                        out = "QUADRO ENSINO 1A";
                    } else if (Util.extrairStr(val).equals("21")) {
                        out = "QUADRO ENSINO 2A";
                    } else if (Util.extrairStr(val).equals("22")) {
                        out = "QUADRO ENSINO 2B";
                    } else if (Util.extrairStr(val).equals("23")) {
                        out = "QUADRO ENSINO 2C";
                    } else if (Util.extrairStr(val).equals("24")) {
                        out = "QUADRO ENSINO 2D";
                    } else {
                        out = "-";
                    }

                    return out;
                } else if (col == 3) {
                    if (Util.extrairStr(val).equals("1")) {
                        out = "SIOPS 1";
                    } else if (Util.extrairStr(val).equals("2")) {
                        out = "SIOPS 2";
                    } else if (Util.extrairStr(val).equals("3")) {
                        out = "SIOPS 3";
                    } else if (Util.extrairStr(val).equals("4")) {
                        out = "SIOPS 4";
                    } else if (Util.extrairStr(val).equals("5")) {
                        out = "SIOPS 5";
                    } else if (Util.extrairStr(val).equals("6")) {
                        out = "SIOPS 6";
                    } else {
                        out = "-";
                    }

                    return out;
                }

                return val;
            }
        });

        // Runs after the filter is registered, so the first load already shows the labels.
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // With the default extra text this gives NIVEL > 0 and (IS_ATIVO = 'S' or IS_ATIVO is
        // null).
        return "NIVEL > 0" + sqlCondExtra;
    }

    @Override
    protected void inserir() {
        final CodigoAplicacao self = this;

        // A null key is passed here, where alterar passes the selected key; the other arguments
        // come from the constructor.
        final CodigoAplicacaoCad cad = new CodigoAplicacaoCad(acesso, null, id_orgao, id_exercicio, id_portaria, competencia, usuario, validarCodAplicacao);
        // When the form finishes, it is removed, the grid is shown again and reloaded so the saved
        // row appears.
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                self.remove(cad);
                exibirGrid(true);
                preencherGrid();
            }
        });

        // The grid is hidden before the form is added, so the form takes its place in this panel.
        exibirGrid(false);
        self.add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    protected void alterar() {
        String[] chave = getChaveSelecao();
        // getChaveSelecao gives null when no row is selected; then only a warning is shown.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final CodigoAplicacao self = this;

            final CodigoAplicacaoCad cad = new CodigoAplicacaoCad(acesso, chave, id_orgao, id_exercicio, id_portaria, competencia, usuario, validarCodAplicacao);
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    self.remove(cad);
                    exibirGrid(true);
                    preencherGrid();
                }
            });

            exibirGrid(false);
            self.add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_RECURSO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Recurso (sem os pontos)", "Descrição", "Quadro Ensino", "Quadro Saúde", "Recurso Siconfi"};
    }

    @Override
    protected String getGridSql() {
        // COD_RECURSO splits ID_RECURSO into groups of 2, 3 and 4 characters, so 012345678 becomes
        // 01.234.5678. The raw ID_RECURSO follows the five displayed columns and is the column
        // named by getChavePrimaria.
        return "SELECT "
                + "CONCAT(SUBSTRING(ID_RECURSO FROM 1 FOR 2) , '.' , SUBSTRING(ID_RECURSO FROM 3 FOR 3) , '.' , SUBSTRING(ID_RECURSO FROM 6 FOR 4)) AS COD_RECURSO, "
                + "NOME, QUADRO, QUADRO_SAUDE, FONTE_RECURSO_SICONFI, ID_RECURSO FROM CONTABIL_RECURSO";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{50, 300, 80, 70};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Recurso (sem os pontos)", "Descrição", "Quadro Ensino", "Quadro Saúde", "Desdobramento"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"ID_RECURSO", "NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{
        };
    }

    @Override
    protected String[] getOrdenarNomes() {
        // Sort names reuse the filter names and pair by position with getOrdenarCampos, so
        // Desdobramento sorts by characters 6 to 9 of ID_RECURSO in descending order.
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return new String[]{"ID_RECURSO", "NOME", "QUADRO", "QUADRO_SAUDE", "substring(ID_RECURSO from 6 for 4) DESC"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_RECURSO"};
    }

    @Override
    protected boolean remover(String[] chave) {
        //bloquear para deletar conta principal
        if (chave[0].substring(1, 2).equals("9")) {
            try {
                // A key whose second character is 9 is checked against the row whose ID is 0
                // followed by the key from its third character on. For example 0912345678 looks up
                // 012345678; if that row exists, deletion is refused with a message naming
                // 01.234.5678.
                String sql = "SELECT * FROM CONTABIL_RECURSO "
                        + "WHERE ID_RECURSO = '0" + chave[0].substring(2, chave[0].length()) + "'";
                ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
                if (rs.next()) {
                    Util.mensagemAlerta("Recurso bloqueado, "
                            + "delete o recurso "
                            + Util.quotarStr(Util.mascarar(
                                            "##.###.####",
                                            "0"
                                            + chave[0].substring(2,
                                                    chave[0].length()))));

                    return false;
                } else {
                    return true;
                }
            } catch (Exception e) {
                // If the lookup throws, the error is shown and deletion is refused rather than
                // allowed.
                Util.erro("Falha ao pesquisar recurso", e);

                return false;
            }
        } else {
            // Keys whose second character is not 9 are deleted without any check.
            return true;
        }
    }

    @Override
    protected void aposRemover(String[] chave) {
    }

    @Override
    protected void aoFechar() {
        // Runs only when a caller supplied a callback.
        if (callback != null) {
            callback.acao();
        }
    }
}
