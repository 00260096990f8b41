/*
 * Lists the programs of one exercise, each with the name of its linked function, and opens the
 * insert and edit form in the same panel. The grid query joins CONTABIL_PROGRAMA to
 * CONTABIL_FUNCAO and is limited by the exercise given to the constructor. ProgramaCad replaces
 * the grid while open, and its callback restores and reloads the grid. Closing the screen runs the
 * caller's callback.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.awt.Dialog;
import java.sql.Types;

import javax.swing.JPanel;

public class Programa extends ModeloAbstratoBusca {
    private Callback callback;
    private Acesso acesso;
    private String login;
    private String id_aplicativo;
    private boolean administrador;
    private int id_exercicio;

    public Programa(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador, int id_exercicio) {
        super(acesso, "Programas");
        
        this.login = login;
        this.callback = callback;
        this.id_aplicativo = id_aplicativo;
        this.administrador = administrador;
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;

        // The menu panel is built with a new HotkeyDialog and the same exercise, then added as a
        // submenu before the first load.
        Dialog dlg = new HotkeyDialog();
        JPanel mnu = new ProgramaMnu(dlg, acesso, id_exercicio);
        super.addSubmenu(mnu);
        mnu.setVisible(true);

        // Loading runs only after the fields are set, so condicoesSqlGrid already holds the
        // exercise.
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // The int is joined into the SQL as it stands; for exercise 3 the condition reads
        // "P.ID_EXERCICIO = 3".
        return "P.ID_EXERCICIO = " + id_exercicio;
    }

    @Override
    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        // A null key means no row is selected, so only a message is shown.
        if (chave == null)
            Util.mensagemInformacao("Selecione um item!");
        else
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
    }

    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
        // Insertion drops any key passed in, so ProgramaCad opens with no record.
        if (operacao == ModeloCadastro.TipoOperacao.insercao)
            chave = null;

        final ProgramaCad cad = new ProgramaCad(acesso, chave, id_exercicio);
        // On finishing, the form is removed, the grid shown again and reloaded so changes appear.
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
            }
        });

        // The grid is hidden before the form is added, so only one of them shows at a time.
        exibirGrid(false);
        this.add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_PROGRAMA";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Descrição", "Função"};
    }

    @Override
    protected String getGridSql() {
        return
             "SELECT P.ID_PROGRAMA, P.NOME, F.NOME AS FUNCAO, P.ID_EXERCICIO, P.ID_REGFUNCAO, P.OBJETIVO FROM CONTABIL_PROGRAMA P\n" +
             "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = P.ID_REGFUNCAO";
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{95, 400, 400};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        // These match getGridColunas by position; the numeric code is still filtered as VARCHAR.
        return new String[]{"P.ID_PROGRAMA", "P.NOME", "F.NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};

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
        // The key has three columns, and all three appear in the SELECT of getGridSql.
        return new String[]{"ID_PROGRAMA", "ID_EXERCICIO", "ID_REGFUNCAO"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aoFechar() {
        // The callback is optional, and when it is null closing does nothing more.
        if (callback != null)
            callback.acao();
    }

}
