package contabil.receita.syriria.siconfi;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;
import javax.swing.JOptionPane;

public class ReceitaSyririaSiconfi extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private int exercicio;

    /**
     * Construtor da busca de classificações de receita SYRIRIA / SICONFI
     *
     * @param acesso Referência ao objeto de conexão com o banco de dados
     * @param callback executado ao fechar a busca
     * @param exercicio exercício usado no filtro inicial
     */
    public ReceitaSyririaSiconfi(Acesso acesso, Callback callback, int exercicio) {
        super(acesso,
                "Classificação Receita SYRIRIA / SICONFI");
        // Parâmetros
        this.acesso = acesso;
        this.callback = callback;

        this.exercicio = exercicio;

        preencherGrid();

        ReceitaSyririaSiconfiMnu mnu = new ReceitaSyririaSiconfiMnu(acesso, exercicio);
        super.addSubmenu(mnu);

    }

    @Override
    protected String condicoesSqlGrid() {
        // The leading newline keeps this fragment on its own line when it is appended to the
        // grid SQL.
        return "\n cras.id_exercicio = " + this.exercicio;
    }

    @Override
    protected String getOrderGroupBy() {
        // Nenhum group by ou order by
        return null;
    }

    @Override
    protected void inserir() {
        /*
         * Instanciando o cadastro
         */
        final ReceitaSyririaSiconfiCad cad = new ReceitaSyririaSiconfiCad(acesso, null, exercicio);
        /*
         * Definindo o callback(quando o cadastro for fechado)
         */
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                //remover o cadastro da tela
                ReceitaSyririaSiconfi.this.remove(cad);
                //exibir o grid da pesquisa
                ReceitaSyririaSiconfi.this.exibirGrid(true);
                //Exibir o menu
                ReceitaSyririaSiconfi.this.exibirMenuPadrao(true);
                //Preencher/repreencher
                ReceitaSyririaSiconfi.this.preencherGrid();
            }
        });

        //esconder o menu
        this.exibirMenuPadrao(false);
        //esconder o grid
        this.exibirGrid(false);
        //adicionar o cadastro
        this.add(cad);
        //fazer o cadastro ficar visivel
        cad.setVisible(true);
        //trazer o cadastro para frente
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        // A null key means nothing is selected in the grid; the cadastro is opened only for a real
        // key.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!",
                    "Atenção",
                    JOptionPane.WARNING_MESSAGE);
        } else {
            //Instanciando cadastro
            final ReceitaSyririaSiconfiCad cad = new ReceitaSyririaSiconfiCad(acesso, chave, exercicio);
            //Definindo o callback
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    //remover o cadastro da tela
                    ReceitaSyririaSiconfi.this.remove(cad);
                    //exibir o grid da pesquisa
                    ReceitaSyririaSiconfi.this.exibirGrid(true);
                    //Exibir o menu
                    ReceitaSyririaSiconfi.this.exibirMenuPadrao(true);
                    //Preencher/repreencher
                    ReceitaSyririaSiconfi.this.preencherGrid();
                }
            });

            //esconder o menu
            this.exibirMenuPadrao(false);
            //esconder o grid
            this.exibirGrid(false);
            //adicionar o cadastro
            this.add(cad);
            //fazer o cadastro ficar visivel
            cad.setVisible(true);
            //trazer o cadastro para frente
            cad.requestFocus();

        }
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_REC_SYRIRIA_SICONFI";
    }

    @Override
    protected String[] getGridColunas() {
        String[] colunas = {"Exercício", "ID Syriria", "Receita SYRIRIA", "Descrição Syriria", "ID Siconfi", "Receita SICONFI", "Descrição Siconfi"};
        return colunas;
    }

    @Override
    protected String getGridSql() {
        // Both joins are left joins, so a link row whose receita is missing in either table still
        // appears, with empty code and name columns.
        String sql = "select cras.id_exercicio, id_regreceita_syriria, rec_syriria.id_receita as receita_syriria, \n"
                + "rec_syriria.nome, id_regreceita_siconfi, rec_siconfi.id_receita as receita_siconfi, rec_siconfi.nome \n"
                + "from CONTABIL_REC_SYRIRIA_SICONFI cras\n"
                + "left join contabil_receita rec_syriria on rec_syriria.id_regreceita=cras.id_regreceita_syriria\n"
                + "left join contabil_nat_rec_siconfi rec_siconfi on rec_siconfi.id_regreceita=cras.id_regreceita_siconfi";
        return sql;
    }

    @Override
    protected String[] getGridColunasExtras() {
        // Colunas extras não serão exibidas
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // Seven widths, one per entry in getGridColunas; the two arrays must stay the same length
        // and in the same order.
        return new int[]{80, 80, 150, 250, 80, 150, 250};
    }

    @Override
    protected String[] getFiltrarNomes() {
        String nomes[] = {"Exercício", "ID SYRIRIA", "Receita SYRIRIA", "ID SICONFI", "Receita SICONFI"};
        return nomes;
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Kept parallel to getFiltrarNomes and getFiltrarTipo: five names, five fields and five
        // types by position.
        String campos[] = {"cras.id_exercicio", "id_regreceita_syriria", "rec_syriria.id_receita", "id_regreceita_siconfi", "rec_siconfi.id_receita"};
        return campos;
    }

    @Override
    protected int[] getFiltrarTipo() {
        int tipos[] = new int[]{Types.INTEGER, Types.INTEGER, Types.VARCHAR, Types.INTEGER, Types.VARCHAR};
        return tipos;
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
        // The record key is the pair of receita ids, without the exercise, and its order must
        // match the key arrays used by the cadastro.
        return new String[]{"id_regreceita_syriria", "id_regreceita_siconfi"};
    }

    @Override
    protected boolean remover(String[] chave) {
        // Returning true with no other work leaves any actual deletion to the superclass.
        return true;
    }

    @Override
    protected void antesRemover(String[] chave) {

    }

    @Override
    protected void aoFechar() {
        // Executando o callback se houver
        if (callback != null) {
            callback.acao();
        }
    }

    @Override
    protected void aposRemover(String[] chave) {

    }
}
