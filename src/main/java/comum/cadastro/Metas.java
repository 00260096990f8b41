/*
 * Search list of goals for one exercise, built on ModeloAbstratoBusca. The getters tell the base
 * class which table, grid columns, filters, sort fields and key to use, and condicoesSqlGrid
 * limits rows to the exercise. Inserting or editing hides the grid and places a MetasCad form
 * inside this panel, and the form's callback removes it, shows the grid and reloads it.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

import javax.swing.JOptionPane;

/**
 * Busca de Metas
 */
public class Metas extends ModeloAbstratoBusca {

    private Callback callback;

    private Acesso acesso;

    /**
     * Exercise whose goals are listed. It is also passed to each form as an int.
     */
    private Integer id_exercicio;

    /** Cria uma nova instancia do modelo Metas */
    public Metas(Callback callback, Acesso acesso, Integer id_exercicio) {
        super(acesso, "Metas");

        this.acesso = acesso;
        this.callback = callback;
        this.id_exercicio = id_exercicio;

        // The grid is filled only after the fields are set, because condicoesSqlGrid reads
        // id_exercicio.
        preencherGrid();
    }

    protected String condicoesSqlGrid() {
        return "ID_EXERCICIO = "+this.id_exercicio;
    }

    protected void inserir() {
        final MetasCad cad = new MetasCad(this, callback,acesso,this.id_exercicio.intValue());
        // The form is given a callback that removes it, shows the grid again and reloads it.
        cad.setCallback(new Callback(){
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
            }
        });
        exibirGrid(false);
        this.add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    protected void alterar() {
        String[] chave = getChaveSelecao();
        // A null key means no row is selected.
        if(chave==null){
            JOptionPane.showMessageDialog(this, "Selecione um item!","Atenção",JOptionPane.WARNING_MESSAGE);
        }else{
            final MetasCad cad = new MetasCad(this, callback,acesso,chave,this.id_exercicio.intValue());
            cad.setCallback(new Callback(){
                public void acao() {
                    remove(cad);
                    exibirGrid(true);
                    preencherGrid();
                }
            });
            exibirGrid(false);
            this.add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    protected String getTabela() {
        return "CONTABIL_META";
    }

    protected String[] getGridColunas() {
        return new String[]{"Código","Descrição"};
    }

    protected String getGridSql() {
        return "SELECT ID_META, NOME, ID_EXERCICIO FROM CONTABIL_META";
    }

    protected String[] getGridColunasExtras() {
        return null;
    }

    protected int[] getGridColunasTamanho() {
        return new int []{100,400,400,170,170};
    }

    protected String[] getFiltrarNomes() {
        return new String[]{"Código","Descrição"};
    }

    protected String[] getFiltrarCampos() {
        return new String[]{"ID_META","NOME"};
    }

    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER,Types.VARCHAR};
    }

    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    protected String[] getChavePrimaria() {
        return new String[]{"ID_META","ID_EXERCICIO"};
    }

    /**
     * Removal always reports success without doing any checks of its own.
     */
    protected boolean remover(String[] chave) {
        return true;
    }

    protected void aposRemover(String[] chave) {
    }

    /**
     * Closing the search runs the callback passed to the constructor, if there is one.
     */
    protected void aoFechar() {
        if(callback!=null)callback.acao();
    }

}
