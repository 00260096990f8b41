package comum.licitacao;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class PrestacaoContaCad extends ModeloCadastro {

    private String[] chaveValor;
    private Acesso acesso;
    private EddyConnection transacao;
    private LoteItemCad loteItemCad;
    private DeclaracaoRecursoCad declaracaoRecursoCad;
    private LrfCad lrfCad;
    private ParecerTecnicoCad parecerTecnicoCad;
    private EditalCad editalCad;
    private RatificacaoCad ratificacaoCad;
    private ExigenciaObraCad exigenciaObraCad;
    private ContratacaoDiretaCad contratacaoDiretaCad;
    private CredenciamentoCad credenciamentoCad;
    private AtestadoCad atestadoCad;
    private IndiceCad indiceCad;
    private VisitaCad visitaCad;
    private TributoCad tributoCad;
    private JulgamentoCad julgamentoCad;
    private HomologacaoCad homologacaoCad;
    private AdjudicacaoCad adjudicacaoCad;
    private AutorizacaoCad autorizacaoCad;
    private AmostraCad amostraCad;
    private ComprasServicosTICad servicosTICad;
    private int index = -1;
    private boolean salvouPreQualificacao = false;

    private int id_edital;
    private int id_juridico;

    private JComboBox cbAtaRecebimento;
    private JComboBox cbGarantia;
    private JComboBox cbHomologacao;
    private JComboBox cbHomologacaoVeiculoDivulgacao;
    private JComboBox cbIndice;
    private JComboBox cbIndiceMinimo;
    private JComboBox cbJulgamento;
    private JComboBox cbJulgamentoAtos;
    private JComboBox cbJulgamentoPublicacao;
    private JComboBox cbNParticipante;
    private JComboBox cbParecerJuridico;
    private JComboBox cbParticipante;
    private JComboBox cbParticipanteTipo;
    private JComboBox cbParticipanteTipoN;
    private JComboBox cbPreQualificacao;
    private JComboBox cbRecurso;
    private JComboBox cbRecursoPrazo;
    private JComboBox cbRecursoResultado;
    private JComboBox cbRecursoTipo;
    private JComboBox cbRelatorio;
    private JComboBox cbRelatorioAtestado;
    private JComboBox cbVeiculoDivulgacao;
    private JComboBox cbVeiculosComunicacao;
    private JTabbedPane tabPanel;
    private JTextField txtPreItem;
    private JTextField txtPreNro;

    private void preencherSimNao() {
        Valor v = new Valor();
        v.setAlias("Sim");
        v.setValor("S");

        cbPreQualificacao.addItem(v);
        cbVeiculosComunicacao.addItem(v);
        cbIndiceMinimo.addItem(v);
        cbParecerJuridico.addItem(v);
        cbGarantia.addItem(v);
        cbAtaRecebimento.addItem(v);
        cbRelatorio.addItem(v);
        cbRelatorioAtestado.addItem(v);
        cbParticipante.addItem(v);
        cbNParticipante.addItem(v);
        cbJulgamento.addItem(v);
        cbJulgamentoPublicacao.addItem(v);
        cbRecurso.addItem(v);
        cbHomologacao.addItem(v);
        cbVeiculoDivulgacao.addItem(v);
        cbHomologacaoVeiculoDivulgacao.addItem(v);
        cbJulgamentoAtos.addItem(v);
        cbRecursoPrazo.addItem(v);

        v = new Valor();
        v.setAlias("Não");
        v.setValor("N");

        cbPreQualificacao.addItem(v);
        cbVeiculosComunicacao.addItem(v);
        cbIndiceMinimo.addItem(v);
        cbParecerJuridico.addItem(v);
        cbGarantia.addItem(v);
        cbAtaRecebimento.addItem(v);
        cbRelatorio.addItem(v);
        cbRelatorioAtestado.addItem(v);
        cbParticipante.addItem(v);
        cbNParticipante.addItem(v);
        cbJulgamento.addItem(v);
        cbJulgamentoPublicacao.addItem(v);
        cbRecurso.addItem(v);
        cbHomologacao.addItem(v);
        cbVeiculoDivulgacao.addItem(v);
        cbHomologacaoVeiculoDivulgacao.addItem(v);
        cbJulgamentoAtos.addItem(v);
        cbRecursoPrazo.addItem(v);

        cbPreQualificacao.setSelectedIndex(-1);
        cbVeiculosComunicacao.setSelectedIndex(-1);
        cbIndiceMinimo.setSelectedIndex(-1);
        cbParecerJuridico.setSelectedIndex(-1);
        cbGarantia.setSelectedIndex(-1);
        cbAtaRecebimento.setSelectedIndex(-1);
        cbRelatorio.setSelectedIndex(-1);
        cbRelatorioAtestado.setSelectedIndex(-1);
        cbParticipante.setSelectedIndex(-1);
        cbNParticipante.setSelectedIndex(-1);
        cbJulgamento.setSelectedIndex(-1);
        cbJulgamentoPublicacao.setSelectedIndex(-1);
        cbRecurso.setSelectedIndex(-1);
        cbHomologacao.setSelectedIndex(-1);
        cbVeiculoDivulgacao.setSelectedIndex(-1);
        cbHomologacaoVeiculoDivulgacao.setSelectedIndex(-1);
        cbJulgamentoAtos.setSelectedIndex(-1);
        cbRecursoPrazo.setSelectedIndex(-1);
    }

    private void preencherIndiceEconomico() {
        Valor v = new Valor();

        v.setAlias("Capital social mínimo");
        v.setValor("7");
        cbIndice.addItem(v);

        v = new Valor();
        v.setAlias("Endividamento a curto prazo");
        v.setValor("5");
        cbIndice.addItem(v);


        v = new Valor();
        v.setAlias("Endividamento Total");
        v.setValor("6");
        cbIndice.addItem(v);

        v = new Valor();
        v.setAlias("Liquidez corrente");
        v.setValor("2");
        cbIndice.addItem(v);

        v = new Valor();
        v.setAlias("Liquidez geral");
        v.setValor("4");
        cbIndice.addItem(v);

        v = new Valor();
        v.setAlias("Liquidez imediata");
        v.setValor("1");
        cbIndice.addItem(v);

        v = new Valor();
        v.setAlias("Liquidez seca");
        v.setValor("3");
        cbIndice.addItem(v);

        v = new Valor();
        v.setAlias("Outro");
        v.setValor("8");
        cbIndice.addItem(v);

        cbIndice.setSelectedIndex(-1);

    }

    private void preencherTipoDocumento() {

        Valor v = new Valor();
        v.setAlias("CNPJ");
        v.setValor("CNPJ");
        cbParticipanteTipo.addItem(v);
        cbParticipanteTipoN.addItem(v);
        cbRecursoTipo.addItem(v);

        v = new Valor();
        v.setAlias("CPF");
        v.setValor("CPF");
        cbParticipanteTipo.addItem(v);
        cbParticipanteTipoN.addItem(v);
        cbRecursoTipo.addItem(v);

        v = new Valor();
        v.setAlias("Documento estrangeiro");
        v.setValor("Documento estrangeiro");
        cbParticipanteTipo.addItem(v);
        cbParticipanteTipoN.addItem(v);
        cbRecursoTipo.addItem(v);

        cbParticipanteTipo.setSelectedIndex(-1);
        cbParticipanteTipoN.setSelectedIndex(-1);
        cbRecursoTipo.setSelectedIndex(-1);

    }

    private void preencherResultadoRecurso() {
        Valor v = new Valor();
        v.setAlias("Provido");
        v.setValor("1");
        cbRecursoResultado.addItem(v);

        v = new Valor();
        v.setAlias("Provido Parcialmente");
        v.setValor("3");
        cbRecursoResultado.addItem(v);
        v = new Valor();
        v.setAlias("Desprovido");
        v.setValor("2");
        cbRecursoResultado.addItem(v);
        v = new Valor();
        v.setAlias("Não Julgado");
        v.setValor("4");
        cbRecursoResultado.addItem(v);
        cbRecursoResultado.setSelectedIndex(-1);

    }

    private void cancelar() {
        fechar();
    }

    @Override
    public void salvarRegistro(boolean inserirNovo) {
        try {
            boolean out = false;
            switch (index) {
                case 0:
                    out = salvarPrequalificacao();
                    break; //SA-PRE-QUALIFICAÇÃO
                case 1:
                    out = loteItemCad.salvarLoteItem();
                    break; //SA-LOTE-ITENS
                case 2:
                    out = declaracaoRecursoCad.salvarDeclaracao();
                    break; //SA-DECLARAÇÃO DE RECURSOS
                case 3:
                    out = lrfCad.salvarLrf();
                    break; //SA-LRF - LEI DE RESPONSABILIDADE FISCAL
                case 4:
                    out = parecerTecnicoCad.salvarParecer();
                    break; //SA-PARECER TÉCNICO
                case 5:
                    out = editalCad.salvarEdital();
                    break; //SA-EDITAL
                case 9:
                    out = atestadoCad.salvarAtestado();
                    break; //SA-ATESTADO TÉCNICO
                case 10:
                    out = indiceCad.salvarIndice();
                    break; //SA-ÍNDICE ECONÔMICO-FINANCEIRO
                case 11:
                    out = visitaCad.salvarVisita();
                    break; //SA-VISITA TÉCNICA
                case 12:
                    out = tributoCad.salvarTributo();
                    break; //SA-TRIBUTO
                case 13:
                    out = julgamentoCad.salvarJulgamento();
                    break; //SA-JULGAMENTO   
                case 14:
                    out = homologacaoCad.salvarHomologacao();
                    break; //SA-HOMOLOGAÇÃO   
                case 15:
                    out = adjudicacaoCad.salvarAdjudicacao();
                    break; //SA-ADJUDICAÇÃO   
                case 16:
                    out = autorizacaoCad.salvarAutorizacao();
                    break; //SA-AUTORIZAÇÃO   
                case 17:
                    out = amostraCad.salvarAmostra();
                    break; //SA-AMOSTRA   
                case 18:
                    out = servicosTICad.salvarTI();
                    break; //SA-Bens e serviços de ti   
                case 19:
                    out = exigenciaObraCad.salvarExigenciaObra();
                    break; //SA-EXIGÊNCIA LEGAL PARA OBRAS   
                case 20:
                    out = ratificacaoCad.salvarRatificacao();
                    break; //SA-Ratificação
                case 21:
                    out = contratacaoDiretaCad.salvarContratacaoDireta();
                    break; //SA-Contratação
                case 22:
                    out = credenciamentoCad.salvarCredenciamento();
                    break; //SA-Credenciamento
            }
            if (out) {
                transacao.commit();
                fechar();
            }
        } catch (Exception e) {
            try {
                transacao.rollback();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
        }
    }

    private boolean salvarPrequalificacao() {
        if (!chaveValor[1].equals("4")) {
            return true;
        }

        if (cbPreQualificacao.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe a pré qualificação");
            return false;
        }
        String pre_qualificacao = (String) ((Valor) cbPreQualificacao.getSelectedItem()).getValor();
        if (pre_qualificacao.equals("N")) {
            salvarEdital();
            return true;
        }
        if (!salvouPreQualificacao) {
            salvouPreQualificacao = (salvarEdital() && salvarParecerJuridico() && salvarIndice() && salvarCriterioJulgamento() && salvarAtaRecebimento() && salvarQualificacao() && salvarParticipante() && salvarJulgamento() && salvarRecurso() && salvarHomologacao());
        }
        return salvouPreQualificacao;
    }

    public void setAba(int novoIndex) {
        if (index == 0 && novoIndex != index) {
            if (!salvarPrequalificacao()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 0;
            }
        } else if (index == 1 && novoIndex != index) {
            if (!loteItemCad.salvarLoteItem()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 1;
            }
        } else if (index == 2 && novoIndex != index) {
            if (!declaracaoRecursoCad.salvarDeclaracao()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 2;
            }
        } else if (index == 3 && novoIndex != index) {
            if (!lrfCad.salvarLrf()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 3;
            }
        } else if (index == 4 && novoIndex != index) {
            if (!parecerTecnicoCad.salvarParecer()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 4;
            }
        } else if (index == 5 && novoIndex != index) {
            if (!editalCad.salvarEdital()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 5;
            }
        } else if (index == 9 && novoIndex != index) {
            if (!atestadoCad.salvarAtestado()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 9;
            }
        } else if (index == 10 && novoIndex != index) {
            if (!indiceCad.salvarIndice()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 10;
            }
        } else if (index == 11 && novoIndex != index) {
            if (!visitaCad.salvarVisita()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 11;
            }
        } else if (index == 12 && novoIndex != index) {
            if (!tributoCad.salvarTributo()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 12;
            }
        } else if (index == 13 && novoIndex != index) {
            if (!julgamentoCad.salvarJulgamento()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 13;
            }
        } else if (index == 14 && novoIndex != index) {
            if (!homologacaoCad.salvarHomologacao()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 14;
            }
        } else if (index == 15 && novoIndex != index) {
            if (!adjudicacaoCad.salvarAdjudicacao()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 15;
            }
        } else if (index == 16 && novoIndex != index) {
            if (!autorizacaoCad.salvarAutorizacao()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 16;
            }
        } else if (index == 17 && novoIndex != index) {
            if (!amostraCad.salvarAmostra()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 17;
            }
        } else if (index == 20 && novoIndex != index) {
            if (!ratificacaoCad.salvarRatificacao()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 20;
            }
        } else if (index == 21 && novoIndex != index) {
            if (!contratacaoDiretaCad.salvarContratacaoDireta()) {
                tabPanel.setSelectedIndex(index);
                novoIndex = 21;
            }
        }
        index = novoIndex;
    }

    private void preencherDados() {
        preencherEdital();
        preencherParecer();
        preencherIndice();
        preencherCriterioJulgamento();
        preencherRecebimento();
        preencherQualificacao();
        preencherParticipante();
        preencherJulgamento();
        preencherRecurso();
        preencherHomologacao();
    }

    private void preencherEdital() {
        String sql = "";
        try {
            sql = "select e.ID_EDITAL, e.PRE_QUALIFICACAO, e.EDITAL, e.ITEM_EDITAL, \n"
                    + "e.NUMERO_EDITAL, e.PUBLICACAO \n"
                    + "from LICITACAO_PROCESSO_EDITAL E\n"
                    + "where e.ID_PROCESSO = ?"
                    + "\nand e.ID_MODALIDADE = ?"
                    + "\nand e.ID_EXERCICIO = ?"
                    + "\nand e.ID_ORGAO = ?";
            PreparedStatement ps = transacao.createEddyStatement().getConnection().prepareStatement(sql);
            definirChave(ps, 1);
            ResultSet rs = ps.executeQuery(); 
            if (rs.next()) {
                id_edital = rs.getInt("ID_EDITAL");         
                Valor qualificacao = new Valor();
                qualificacao.setValor(rs.getString("PRE_QUALIFICACAO")); 
                cbPreQualificacao.setSelectedItem(qualificacao);
                txtPreItem.setText(rs.getString("ITEM_EDITAL"));
                txtPreNro.setText(rs.getString("NUMERO_EDITAL"));
                Valor publicacao = new Valor();
                publicacao.setValor(rs.getString("PUBLICACAO")); 
                cbVeiculosComunicacao.setSelectedItem(publicacao);
            }
        } catch (SQLException ex) {
            System.out.println(ex.getStackTrace() + "\n" + sql);
        }
    }

    private boolean salvarEdital() {
        String sql = "";
        try {
            //informações relacionadas
            if (cbPreQualificacao.getSelectedIndex() == -1) {
                Util.mensagemAlerta("Informe a pré qualificação");
                return false;
            } else {
                String pre_qualificacao = (String) ((Valor) cbPreQualificacao.getSelectedItem()).getValor();
                if (pre_qualificacao.equals("S")) {
                    //Se precisar avaliar os editais
                    if (txtPreItem.getText().equals("")) {
                        Util.mensagemAlerta("Informe o item do edital");
                        return false;
                    } else if (txtPreNro.getText().equals("")) {
                        Util.mensagemAlerta("Informe o número do edital");
                        return false;
                    } else if (cbVeiculosComunicacao.getSelectedIndex() == -1) {
                        Util.mensagemAlerta("Informe a pré qualificação em veículos");
                        return false;
                    }
                }
            }
            String pre_qualificacao = (String) ((Valor) cbPreQualificacao.getSelectedItem()).getValor();
            String item_edital = txtPreItem.getText();
            String numero_edital = txtPreNro.getText();
            String publicacao = "";
            if (cbVeiculosComunicacao.getSelectedIndex() != -1) {
                publicacao = (String) ((Valor) cbVeiculosComunicacao.getSelectedItem()).getValor();
            }
            Statement s = transacao.createEddyStatement();
            sql = "select e.ID_EDITAL from LICITACAO_PROCESSO_EDITAL E\n"
                    + "where e.ID_PROCESSO = ?"
                    + "\nand e.ID_MODALIDADE = ?"
                    + "\nand e.ID_EXERCICIO = ?"
                    + "\nand e.ID_ORGAO = ?";
            PreparedStatement consulta = s.getConnection().prepareStatement(sql);
            definirChave(consulta, 1);
            ResultSet qry = consulta.executeQuery();
            if (qry.next()) {               
                sql = "update LICITACAO_PROCESSO_EDITAL set \n"
                        + "PRE_QUALIFICACAO = ?, \n"
                        + "ITEM_EDITAL = ?, \n"
                        + "NUMERO_EDITAL = ?, \n"
                        + "PUBLICACAO = ?\n"
                        + "where ID_PROCESSO = ?"
                        + "\nand ID_MODALIDADE = ?"
                        + "\nand ID_EXERCICIO = ?"
                        + "\nand ID_ORGAO = ?";
                PreparedStatement ps = s.getConnection().prepareStatement(sql);
                ps.setString(1, pre_qualificacao);
                ps.setString(2, item_edital);
                ps.setString(3, numero_edital);
                ps.setString(4, publicacao);
                definirChave(ps, 5);
                ps.executeUpdate();
                ps.close();
            } else {
                id_edital = acesso.gerarChave("LICITACAO_PROCESSO_EDITAL", "ID_EDITAL", "");
                sql = "insert into LICITACAO_PROCESSO_EDITAL (ID_EDITAL, ID_PROCESSO, ID_MODALIDADE,\n"
                        + "ID_EXERCICIO, ID_ORGAO, PRE_QUALIFICACAO, ITEM_EDITAL, \n"
                        + "NUMERO_EDITAL, PUBLICACAO) values(?, ?, ?, ?, ?, ?, ?, ?, ?)";
                PreparedStatement ps = s.getConnection().prepareStatement(sql);
                ps.setInt(1, id_edital);
                definirChave(ps, 2);
                ps.setString(6, pre_qualificacao);
                ps.setString(7, item_edital);
                ps.setString(8, numero_edital);
                ps.setString(9, publicacao);
                ps.executeUpdate();
                ps.close();
            }
            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(sql);
        }
        salvarVeiculos();
        return true;
    }

    private void preencherParecer() {
        try {
            String sql = "select e.ID_JURIDICO, e.PARECER_TECNICO, e.FOLHAS, e.GARANTIA\n"
                    + "from LICITACAO_PROCESSO_JURIDICO E\n"
                    + "where e.ID_PROCESSO = ?"
                    + "\nand e.ID_MODALIDADE = ?"
                    + "\nand e.ID_EXERCICIO = ?"
                    + "\nand e.ID_ORGAO = ?";
            PreparedStatement ps = transacao.createEddyStatement().getConnection().prepareStatement(sql);
            definirChave(ps, 1);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                id_juridico = rs.getInt("ID_JURIDICO");
                Valor parecer = new Valor();
                parecer.setValor(rs.getString("PARECER_TECNICO")); 
                cbParecerJuridico.setSelectedItem(parecer);
                Valor publicacao = new Valor();
                publicacao.setValor(rs.getString("GARANTIA")); 
                cbGarantia.setSelectedItem(publicacao);
            }
        } catch (SQLException e) {
        }
    }

    private void definirChave(PreparedStatement ps, int inicio) throws SQLException {
        for (int i = 0; i < 4; i++) {
            ps.setString(inicio + i, chaveValor[i]);
        }
    }

}
