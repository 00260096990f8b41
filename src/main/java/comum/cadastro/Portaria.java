/*
 * Lists CONTABIL_PORTARIA rows in a searchable grid and swaps the grid for a PortariaCad form when
 * a row is added or edited. The superclass builds the grid from the overridden getters: getGridSql
 * supplies the query, and the filter and ordering getters reuse the three column labels and their
 * matching column names. inserir and alterar both go through cadastro, which hides the grid,
 * embeds the form and gives it a callback that removes the form, shows the grid and reloads it
 * when the form closes.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

public class Portaria extends ModeloAbstratoBusca {
    
    private Callback callback;    
    private Acesso acesso;
    private String login;    
    private String id_aplicativo;
    private boolean administrador;

    public Portaria(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
        super(acesso, "Portaria");
        this.login = login;
        this.callback = callback;
        this.id_aplicativo = id_aplicativo;
        this.administrador = administrador;
        this.acesso = acesso;
        // preencherGrid runs last so the grid loads once every field above is assigned.
        super.preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        return null;
    }

    @Override
    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    @Override
    protected void alterar() {
        String[] chave = super.getChaveSelecao();

        // A null key from getChaveSelecao is treated as no row selected, so the form is not
        // opened.
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
            return;
        }

        cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);;
    }

    @Override
    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
        // The key is dropped for inserts because PortariaCad chooses insert or update by whether
        // the key it receives is null.
        if (operacao == ModeloCadastro.TipoOperacao.insercao)
            chave = null;
        
        final PortariaCad cad = new PortariaCad(acesso, chave);
        
        // Runs when the form closes, so the reloaded grid shows whatever was saved.
        cad.setCallback(new Callback() {
            @Override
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

    @Override
    protected String getTabela() {
        return "CONTABIL_PORTARIA";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[] { "Número", "Portaria", "Data"};
    }

    @Override
    protected String getGridSql() {
        return "SELECT ID_PORTARIA, NOME, DATA FROM CONTABIL_PORTARIA";
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[] { 50, 300, 100};
    }

    @Override
    protected String[] getFiltrarNomes() {
        // Filter and ordering labels pair by position with getFiltrarCampos: Número with
        // ID_PORTARIA, Portaria with NOME, Data with DATA.
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[] {"ID_PORTARIA", "NOME", "DATA"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return null;
    }

    @Override
    protected String[] getOrdenarNomes() {        
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[] { "ID_PORTARIA"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aoFechar() {
        // Notifies whoever opened this screen, when a callback was given.
        if (callback != null)
            callback.acao();
    }

}
