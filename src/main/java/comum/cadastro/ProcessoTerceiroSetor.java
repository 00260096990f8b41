/*
 * Lists licitacao_processo rows of one exercicio and orgao whose id_modalidade is 11 or 12, and
 * opens a ProcessoCad form in place of the grid to add or edit one. The superclass builds the grid
 * from getGridSql plus the condition in condicoesSqlGrid. cadastro hides the grid and the main
 * menu, passes the stored context and the two flags set through the setters to the form, and its
 * callback brings both back and reloads the grid when the form closes.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.licitacao.ProcessoCad;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

public class ProcessoTerceiroSetor extends ModeloAbstratoBusca{
    private Callback callback;    
    private Acesso acesso;
    private String login;    
    private String id_aplicativo;
    private boolean administrador;
    private String id_orgao;
    private int id_exercicio;
    private boolean validarDtHomologa;
    private String editor_externo;
    private boolean utilizarPregaoPresencial;
    private boolean propronenteCheckAtivoGlobal;

    public ProcessoTerceiroSetor(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador, String id_orgao, int id_exercicio, String editor_externo, boolean validarDtHomologa) {
        super(acesso, "Processo");
        this.login = login;
        this.callback = callback;
        this.id_aplicativo = id_aplicativo;
        this.administrador = administrador;
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.validarDtHomologa = validarDtHomologa;
        this.id_orgao = id_orgao;
        this.editor_externo = editor_externo;
        
        // The grid is filled after id_exercicio and id_orgao are set, since condicoesSqlGrid reads
        // them; index 1 then selects the second ordering label, Processo.
        super.preencherGrid();
        super.txtOrdenar.setSelectedIndex(1);
    }

    @Override
    protected String condicoesSqlGrid() {
        // The P alias comes from getGridSql, so this condition depends on that query's FROM
        // clause.
        return "P.ID_EXERCICIO = " + id_exercicio + " and P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and P.id_modalidade IN (11, 12) ";
    }

    @Override
    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    @Override
    protected void alterar() {
        String[] chave = super.getChaveSelecao();

        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
            return;
        }

        cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);;
    }

    @Override
    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
        // ProcessoCad receives a null key for inserts, even if one was passed.
        if (operacao == ModeloCadastro.TipoOperacao.insercao)
            chave = null;
        
        final ProcessoCad cad = new ProcessoCad(acesso, chave, id_orgao, id_exercicio, editor_externo, login, validarDtHomologa, id_aplicativo);
                
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                remove(cad);
                exibirGrid(true);                
                // The main menu is hidden while the form is open and restored here on close.
                pnlMenuPrincipal.setVisible(true);
                
                preencherGrid();
            }
        });
                
        exibirGrid(false);
        pnlMenuPrincipal.setVisible(false);
        
        add(cad);
        // Both flags are read only when the form opens, so the setters must be called before
        // inserir or alterar to affect it.
        cad.setUtilizarPregaoPresencial(utilizarPregaoPresencial);
        cad.habilitarCampoPropronenteCheck(propronenteCheckAtivoGlobal);
        
        cad.setVisible(true);        
        cad.requestFocus();
    }

    @Override
    protected String getTabela() {
        return "licitacao_processo";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[] { "Número", "Processo", "Dt. Edital", "Dt. Abertura", "Modalidade", "Objeto"};
    }

    @Override
    protected String getGridSql() {
        // The first column formats id_processo as its first four characters, a slash and the next
        // four: a value of 00122024 shows as 0012/2024.
        return "SELECT substring(P.id_processo from 1 for 4) || '/' || substring(P.id_processo from 5 for 4), P.processo, P.DT_EDITAL, P.DT_abertura, M.nome AS modalidade, P.objeto, P.id_modalidade, P.id_exercicio, P.id_orgao, P.id_processo FROM licitacao_processo P INNER JOIN licitacao_modalidade M ON M.id_modalidade = P.id_modalidade";
    }
    
    @Override
    protected int[] getGridColunasTamanho() {
        return new int[] { 30, 30, 30, 30, 70, 155};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        // The Número filter matches on the raw id_processo, without the slash shown in the grid.
        return new String[] { "P.id_processo", "P.processo", "P.dt_edital", "P.dt_abertura", "M.nome", "P.objeto"};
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
        // Four-part key; all four columns are among those selected by getGridSql.
        return new String[] { "id_processo", "id_modalidade", "id_exercicio", "id_orgao"};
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

    public boolean isUtilizarPregaoPresencial() {
        return utilizarPregaoPresencial;
    }

    public void setUtilizarPregaoPresencial(boolean utilizarPregaoPresencial) {
        this.utilizarPregaoPresencial = utilizarPregaoPresencial;
    }
    
    public void setPropronenteCheckAtivoGlobal(boolean propronenteCheckAtivoGlobal) {
        this.propronenteCheckAtivoGlobal = propronenteCheckAtivoGlobal;
    }
}
