/*
 * Searchable grid of CONTABIL_CLIENTE rows for one orgao, built on ModeloAbstratoBusca, which
 * calls the getters below for its SQL, columns, filters and key. Insert and edit hide the grid and
 * embed a ClienteCad form in this panel. When the form's callback fires, the form is removed and
 * the grid is shown and reloaded. Closing the search calls the caller's callback, if one was
 * given.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

import javax.swing.JOptionPane;

public class Cliente extends ModeloAbstratoBusca {
    private Callback callback;
    private Acesso acesso;
    private String id_orgao;
    private int competencia;
    private boolean campos_complementares;

    public Cliente(final Callback callback, final Acesso acesso, final String id_orgao, final int competencia) {
        // campos_complementares defaults to true and is passed unchanged to every ClienteCad
        // opened here.
        this(callback, acesso, id_orgao, competencia, true);
    }
    
    public Cliente(final Callback callback, final Acesso acesso, final String id_orgao, final int competencia, final boolean campos_complementares) {
        super(acesso, "Cliente");
        this.acesso = acesso;
        this.callback = callback;
        this.id_orgao =id_orgao;
        this.competencia = competencia;
        this.campos_complementares = campos_complementares;
        setExibirItensParcialmente(true);

        // The grid is filled once on construction; later refreshes happen only through the form
        // callbacks.
        preencherGrid();
    }
    
     /**
      * Restricts the grid to the orgao given at construction.
      */
     protected String condicoesSqlGrid(){
        return "ID_ORGAO = "+Util.quotarStr(id_orgao);
    }
    
    protected void inserir(){
        final ClienteCad cad = new ClienteCad(acesso, id_orgao, competencia, campos_complementares);
        // Removing the form and re-showing the grid before preencherGrid makes the new record
        // appear in the list.
        cad.setCallback(new Callback() {public void acao(){ 
            remove(cad);
            exibirGrid(true);
            preencherGrid();
        }});
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    protected void alterar(){
        // A null key means no row is selected; the form is then not opened.
        String[] chave = getChaveSelecao();
        if(chave == null)
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        else {
            final ClienteCad cad = new ClienteCad(acesso, chave, id_orgao, competencia, campos_complementares);
            cad.setCallback(new Callback() {public void acao(){ 
                remove(cad);
                exibirGrid(true);
                preencherGrid();
            }});
            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }    
    }
    
    protected String getTabela(){
        return "CONTABIL_CLIENTE";
    }
    
    protected String[] getGridColunas(){
         return new String[]{"Código", "Razão Social", "Fantasia", "CPF/CNPJ", "Tipo de pessoa"};
    }
    
    protected String getGridSql(){
        // ID_ORGAO is selected after the five displayed columns; the tipo name comes through a
        // LEFT JOIN, so clients without a tipo still appear.
        return "SELECT F.ID_CLIENTE, F.NOME, F.FANTASIA, F.CPF_CNPJ, T.NOME, F.ID_ORGAO FROM CONTABIL_CLIENTE F\n"+
               "LEFT JOIN FORNECEDOR_TIPO T ON T.ID_TIPO = F.ID_TIPO";
    } 

    protected String[] getGridColunasExtras() {
        return null;
    }

    protected int[] getGridColunasTamanho(){
        return new int[]{100, 400, 400, 170, 170};
    }
    
    /**
     * The eleven names here line up by position with the fields in getFiltrarCampos and the SQL
     * types in getFiltrarTipo; all three must change together.
     */
    protected String[] getFiltrarNomes(){
        return new String[]{"Código", "Razão Social", "Fantasia", "CPF/CNPJ", "Tipo de pessoa", "Telefone", "Atividade", "Insc. municipal", "Insc. estadual", "E-mail", "Home-page"};
    }
    
    protected String[] getFiltrarCampos(){
        return new String[]{"F.ID_CLIENTE", "F.NOME", "F.FANTASIA", "F.CPF_CNPJ", "T.NOME", "F.FONE", "F.ATIVIDADE", "F.INS_MUNICIPAL", "F.INS_ESTADUAL", "F.E_MAIL", "F.URL"};
    }
    
    protected int[] getFiltrarTipo(){
         return new int[]{Types.INTEGER,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR};
    } 
    
    protected String[] getOrdenarNomes(){
        return getFiltrarNomes();
    }
    
    protected String[] getOrdenarCampos(){
        return getFiltrarCampos();
    }   
    
    protected String[] getChavePrimaria(){
        // The grid key is the pair client id and orgao, which is what alterar hands to ClienteCad.
        return new String[]{"ID_CLIENTE", "ID_ORGAO"};
    }
    
    /**
     * Returns true without deleting anything here.
     */
    protected boolean remover(String[] chave){return true;}
    
    protected void aposRemover(String[] chave){}
    
    protected void aoFechar(){
        if (callback != null)
            callback.acao();
    }  
}
