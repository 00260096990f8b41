/*
 * Lists the items held in one stock (id_estoque) in a searchable grid, colors each row by how the
 * item is used, and opens a form in place of the grid to insert or change an item. A
 * non-administrator with bloquearcadmaterial set gets MaterialAssociacao, and everyone else gets
 * MaterialCad. condicoesSqlGrid restricts the grid query to this stock and, unless exibirInativos
 * is on, to active items; the MaterialMnu submenu flips that flag and refills. Removal is refused
 * once the item has movements in this stock or appears in any requisition item.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class Material extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private int id_estoque;
    private String usuario;
    private boolean administrador = false;
    private boolean bloquearcadmaterial = false;
    private boolean exige_incorp_grupo = false;
    /**
     * Read by condicoesSqlGrid on each grid fill; changing it has no effect until the next
     * preencherGrid.
     */
    private boolean exibirInativos = false;
    private final String id_orgao;

    public Material(Acesso acesso, Callback callback, int estoque, boolean administrador, boolean bloquearcadmaterial, String usuario, boolean exige_incorp_grupo, String id_orgao) {
        super(acesso, "Itens do Estoque");

        this.acesso = acesso;
        this.callback = callback;
        this.id_estoque = estoque;
        this.usuario = usuario;
        this.administrador = administrador;
        this.bloquearcadmaterial = bloquearcadmaterial;
        this.exige_incorp_grupo = exige_incorp_grupo;
        this.id_orgao = id_orgao;

        setExibirItensParcialmente(true);

        // Column 0, the material code, is displayed through the mask "###.####"; every other cell
        // passes through unchanged. toString is called on the value there, so that cell must not
        // be null.
        super.addExternalFilter(new EddyTableModel.ExternalFilter() {
            public Object filter(EddyTableModel eddyModel, Object val, int row, int col) {
                if (col == 0) {
                    return Util.mascarar("###.####", val.toString());
                } else {
                    return val;
                }
            }
        });
       final Acesso acesso_ = acesso;
       super.setCalcularGrid(new ModeloAbstratoBusca.CalcularGrid() {
        // Picks a row color by priority, first match wins: requisition count non-zero and inactive
        // gives dark green; requisition count non-zero alone gives blue; otherwise, for a row with
        // a key, a match in a non-deleted purchase gives red, and failing that an inactive item
        // gives yellow. Other rows keep the default color. Each recolored row is reported with
        // fireTableRowsUpdated so the table repaints it.
        public void calcular(EddyTableModel  eddyModel, List chaves) {
            for (int i = 0; i < chaves.size(); i++) {
                if(Util.extrairInteiro(getExtraSqlData(i, "QTD_RCMS"))  != 0 && Util.extrairStr(getExtraSqlData(i, "INATIVO")).equals("S")) {
                    eddyModel.getRow(i).setRowForeground(new Color(0, 102, 51));//Verde Escuro: rcms
                    eddyModel.fireTableRowsUpdated(i, i);
                }else if(Util.extrairInteiro(getExtraSqlData(i, "QTD_RCMS")) != 0){
                     eddyModel.getRow(i).setRowForeground(new Color(66,100,139));//Azul: rcms
                    eddyModel.fireTableRowsUpdated(i, i);
                    
                            }else if(((String[]) chaves.get(i))[0]!=null){
                   
                    // Runs one database query for each row that reaches this branch, so the cost
                    // grows with the number of rows shown.
                    if(verificaCompra(((String[]) chaves.get(i))[0])){
                    eddyModel.getRow(i).setRowForeground(new Color(255, 0, 0));//Vermelho: compra
                    eddyModel.fireTableRowsUpdated(i, i);
                   }else if(Util.extrairStr(getExtraSqlData(i, "INATIVO")).equals("S")){
                     eddyModel.getRow(i).setRowForeground(new Color(153,153,0)); //Amarelo: Inativo
                    eddyModel.fireTableRowsUpdated(i, i);
                   }
                       
                
                }
            }
             

           }
    }); 
        
         

        // The filter and row coloring are registered before this first fill.
        preencherGrid();

        // The menu's callback answers with the selected item's id, the first key column parsed as
        // an int, or -1 when nothing is selected; passing this lets the menu flip the inactive
        // filter on this grid.
        MaterialMnu mnu = new MaterialMnu(acesso, new MaterialMnu.Callback()
    {
        public int acao()
        {
            String[] c = getChaveSelecao();
            if (c != null) {
                return Integer.parseInt(c[0]);
            }
            return -1;
        }
    }, this);
    addSubmenu(mnu);
    }

    /**
     * FIRST 1 limits the result to one row, so rs.next() only tells whether any item of a purchase
     * with EXCLUIDA = 'N' uses the material. On SQLException the error is reported through
     * Util.erro and the method falls through to false. The finally block closes the result set and
     * the statement in either case and logs any failure to close them.
     */
    private boolean verificaCompra(String id_material) {

        String sql = "SELECT FIRST 1(i.ID_ITEMCOMPRA) FROM COMPRA_ITEM i \n" +
                     "INNER JOIN COMPRA C ON C.ID_COMPRA = I.ID_COMPRA\n" +
                     "WHERE i.ID_MATERIAL = " + id_material + "\n" +
                     "AND C.EXCLUIDA = 'N'";

        ResultSet rs = null;
        Statement stmt = null;
        try {
            stmt = acesso.getEddyConexao().createStatement();
            rs = stmt.executeQuery(sql);
            return rs.next();
        } catch (SQLException ex) {
            Util.erro("Falha ao verificar Item!", ex);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ex) {
                Logger.getLogger(Material.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return false;
    }

    @Override
    protected String condicoesSqlGrid() {
        // With stock 3 and exibirInativos false this yields "S.ID_ESTOQUE=3" followed by a line
        // with "AND M.INATIVO = 'N'"; with the flag on, only the stock condition remains.
        String and = exibirInativos ? "" : "\nAND M.INATIVO = 'N'";
        return "S.ID_ESTOQUE=" + this.id_estoque +
                and;
    }

    /**
     * COUNT always returns exactly one row, so a single next() is enough before QTDE is read. A
     * count above zero warns the user and returns true, which makes remover refuse the deletion.
     */
    private boolean materialmovimentado(String chave) {
        String sql = "SELECT COUNT(ID_MOVIMENTO) as QTDE FROM ESTOQUE_MOVIMENTO_ITEM WHERE ID_ESTOQUE = " + id_estoque + " AND ID_MATERIAL = " + chave;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();

        if (qry.getInt("QTDE") > 0) {
            JOptionPane.showMessageDialog(null, "Este material não pode ser alterado ou excluído, pois já foi movimentado!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    @Override
    protected void inserir() {
        // -1 means the user has no stock, so no form opens and the user is told to link one first.
        if(id_estoque==-1){
            Util.mensagemAlerta("O usuário não está vinculado a um estoque. Antes de prosseguir o vincule a um estoque no cadastro de usuários.");
            return;
        }
        // A restricted user gets MaterialAssociacao, which takes neither usuario nor
        // exige_incorp_grupo; everyone else gets the full MaterialCad.
        if (!administrador && bloquearcadmaterial) {
            final MaterialAssociacao cad = new MaterialAssociacao(acesso, null, id_estoque, administrador);
            cad.setCallback(new Callback() {
                public void acao() {
                    // Runs when the form calls back: it drops the form, shows the grid again and
                    // refills it so saved changes appear.
                    remove(cad);
                    exibirGrid(true);
                    preencherGrid();
                }
            });
            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        } else {
            final MaterialCad cad = new MaterialCad(acesso, null, id_estoque, administrador, false, usuario, exige_incorp_grupo);
            cad.setCallback(new Callback() {
                public void acao() {
                    remove(cad);
                    exibirGrid(true);
                    preencherGrid();
                }
            });
            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    @Override
    protected void alterar() {
        // Chooses the form by the same rule as inserir, passing the selected key in place of null.
        if (!administrador && bloquearcadmaterial) {
            String[] chave = getChaveSelecao();
            if (chave == null) {
                JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            } else {
                final MaterialAssociacao cad = new MaterialAssociacao(acesso, chave, id_estoque, administrador);
                cad.setCallback(new Callback() {
                    public void acao() {
                        remove(cad);
                        exibirGrid(true);
                        preencherGrid();
                    }
                });
                exibirGrid(false);
                add(cad);
                cad.setVisible(true);

                cad.requestFocus();
            }
        } else {
            String[] chave = getChaveSelecao();
            if (chave == null) {
                JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            } else {
                final MaterialCad cad = new MaterialCad(acesso, chave, id_estoque, administrador, false, usuario, exige_incorp_grupo);
                cad.setCallback(new Callback() {
                    public void acao() {
                        remove(cad);
                        exibirGrid(true);
                        preencherGrid();
                    }
                });
                exibirGrid(false);
                add(cad);
                cad.setVisible(true);

                cad.requestFocus();
            }
        }
    }

    @Override
    protected String getTabela() {
        return "ESTOQUE_MATERIAL";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Descrição Material", "Unidade"};
    }

    @Override
    protected String getGridSql() {
        // The query also returns G.ID_REAL, QTD_RCMS, INATIVO and QTD_COMPRA beyond the three grid
        // columns, and the row coloring reads some of them by name through getExtraSqlData. The
        // inner join with ESTOQUE_SALDO drops materials without a balance row, and
        // condicoesSqlGrid narrows S to the current stock.
        return "SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE, G.ID_REAL, \n" +
                "0 as QTD_RCMS, \n" +
                "M.INATIVO,\n"+
                "0 as QTD_COMPRA   \n"+
                "FROM ESTOQUE_MATERIAL M \n" +
                "INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL \n" +
                "INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO ";
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{50, 500, 60};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Código", "Descrição Material", "Unidade", "Grupo de Estoque"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        // The "Grupo de Estoque" filter compares the first three characters of the material id,
        // which is the part before the dot in the "###.####" display mask.
        return new String[]{"M.ID_MATERIAL", "M.NOME", "M.UNIDADE", "SUBSTRING(M.ID_MATERIAL FROM 1 FOR 3)"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return new String[]{"M.ID_MATERIAL", "M.NOME", "M.UNIDADE", "SUBSTRING(M.ID_MATERIAL FROM 1 FOR 3)"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_MATERIAL"};
    }

    /**
     * The movement check runs first and shows its own warning. Either check failing returns false,
     * and only a material that passes both may be removed.
     */
    protected boolean remover(String[] chave) {

        if (materialmovimentado(chave[0])) {
            return false;
        }

        if(possuiRequisicoes(chave[0])){
          Util.mensagemAlerta("Não é possível excluir o material, pois o mesmo já está vinculado a uma ou mais requisições");
          return false;
        }

        return true;
    }

    /**
     * There is no stock condition here, so a requisition item in any stock blocks the removal.
     */
    private boolean possuiRequisicoes(String id_material) {
        String sql = "SELECT FIRST 1 ID_REGRCMS \n" +
                     "FROM RCMS_ITEM \n" +
                     "WHERE ID_MATERIAL = " + id_material + "\n";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next();
    }

    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Only stores the flag; the caller must run preencherGrid for the grid to change, as
     * MaterialMnu does.
     */
    public void setExibirInativos(boolean exibirInativos) {
        this.exibirInativos = exibirInativos;
    }

    public boolean isExibirInativos() {
        return exibirInativos;
    }
}
