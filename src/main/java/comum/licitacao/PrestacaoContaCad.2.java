package comum.licitacao;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class PrestacaoContaCad extends ModeloCadastro {
    private Acesso acesso;
    private EddyConnection transacao;
    private String[] chaveValor;
    private String id_orgao;
    private int id_exercicio;
    private LoteItemCad loteItemCad;
    private DeclaracaoRecursoCad declaracaoRecursoCad;
    private LrfCad lrfCad;
    private ParecerTecnicoCad parecerTecnicoCad;
    private EditalCad editalCad;
    private ContratacaoDiretaCad contratacaoDiretaCad;
    private RatificacaoCad ratificacaoCad;
    private CredenciamentoCad credenciamentoCad;
    private AtestadoCad atestadoCad;
    private IndiceCad indiceCad;
    private VisitaCad visitaCad;
    private TributoCad tributoCad;
    private JulgamentoCad julgamentoCad;
    private AdjudicacaoCad adjudicacaoCad;
    private HomologacaoCad homologacaoCad;
    private AutorizacaoCad autorizacaoCad;
    private AmostraCad amostraCad;
    private FonteValorCompativelCad fonteCad;
    private ComprasServicosTICad servicosTICad;
    private ExigenciaObraCad exigenciaObraCad;

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        cancelar();
    }

    private void btnSalvarFecharActionPerformed(java.awt.event.ActionEvent evt) {
        salvarRegistro(false);
    }

    private void lblRemoverHomologacaoMouseClicked(java.awt.event.MouseEvent evt) {
        removerHomologacao();
    }

    private void btnAdicionarHomologacaoActionPerformed(java.awt.event.ActionEvent evt) {
        inserirHomologacao();
    }

    private void cbHomologacaoActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbHomologacao.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbHomologacao.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelPublicacao.setVisible(true);
                panelHomologacao.setVisible(true);
            } else {
                panelPublicacao.setVisible(false);
                panelHomologacao.setVisible(false);
            }
        } else {
            panelPublicacao.setVisible(false);
            panelHomologacao.setVisible(false);
        }

    }

    private void lblRemoverRecursoMouseClicked(java.awt.event.MouseEvent evt) {
        removerRecurso();
    }

    private void btnAdicionarRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        inserirRecurso();
    }

    private void cbRecursoActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbRecurso.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbRecurso.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelInterposicao.setVisible(true);
            } else {
                panelInterposicao.setVisible(false);
            }
        } else {
            panelInterposicao.setVisible(false);
        }
    }

    private void lblRemoverJulgamentoMouseClicked(java.awt.event.MouseEvent evt) {
        removerJulgamento();
    }

    private void btnAdicionarJulgamentoActionPerformed(java.awt.event.ActionEvent evt) {
        inserirJulgamento();
    }

    private void cbJulgamentoPublicacaoActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbJulgamentoPublicacao.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbJulgamentoPublicacao.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelVeiculoCom.setVisible(true);
            } else {
                panelVeiculoCom.setVisible(false);
            }
        } else {
            panelVeiculoCom.setVisible(false);
        }
    }

    private void cbJulgamentoActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbJulgamento.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbJulgamento.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelJulgamento.setVisible(true);
            } else {
                panelJulgamento.setVisible(false);
            }
        } else {
            panelJulgamento.setVisible(false);
        }
    }

    private void lblRemoverPartMouseClicked(java.awt.event.MouseEvent evt) {
        removerParticipante();
    }

    private void btnAdicionarPartActionPerformed(java.awt.event.ActionEvent evt) {
        inserirParticipante();
    }

    private void cbParticipanteActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbParticipante.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbParticipante.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelParticipante.setVisible(true);
            } else {
                panelParticipante.setVisible(false);
            }
        } else {
            panelParticipante.setVisible(false);
        }
    }

    private void lblRemoverNaoPartMouseClicked(java.awt.event.MouseEvent evt) {
        removerNaoParticipante();
    }

    private void btnNaoPartActionPerformed(java.awt.event.ActionEvent evt) {
        inserirNaoParticipante();
    }

    private void cbNParticipanteActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbNParticipante.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbNParticipante.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelNParticipante.setVisible(true);
            } else {
                panelNParticipante.setVisible(false);
            }
        } else {
            panelNParticipante.setVisible(false);
        }
    }

    private void cbRelatorioAtestadoActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void cbRelatorioActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbRelatorio.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbRelatorio.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelQualificacao.setVisible(true);
            } else {
                panelQualificacao.setVisible(false);
            }
        } else {
            panelQualificacao.setVisible(false);
        }
    }

    private void cbAtaRecebimentoActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbAtaRecebimento.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbAtaRecebimento.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelRecebimento.setVisible(true);
            } else {
                panelRecebimento.setVisible(false);
            }
        } else {
            panelRecebimento.setVisible(false);
        }
    }

    private void lblRemoverIndiceMouseClicked(java.awt.event.MouseEvent evt) {
        removerIndice();
    }

    private void btnInserirIndiceActionPerformed(java.awt.event.ActionEvent evt) {
        inserirIndice();
    }

    private void cbIndiceMinimoActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbIndiceMinimo.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbIndiceMinimo.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelIndices.setVisible(true);
            } else {
                panelIndices.setVisible(false);
            }
        } else {
            panelIndices.setVisible(false);
        }
    }

    private void lblRemoverGarantiaMouseClicked(java.awt.event.MouseEvent evt) {
        removerGarantia();
    }

    private void btnAdicionarGarantiaActionPerformed(java.awt.event.ActionEvent evt) {
        inserirGarantia();
    }

    private void cbGarantiaActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbGarantia.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbGarantia.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelGarantia.setVisible(true);
            } else {
                panelGarantia.setVisible(false);
            }
        } else {
            panelGarantia.setVisible(false);
        }
    }

    private void cbParecerJuridicoActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void lblRemoverVeiculoMouseClicked(java.awt.event.MouseEvent evt) {
        removerVeiculo();
    }

    private void btnAdicionarVeiculoActionPerformed(java.awt.event.ActionEvent evt) {
        inserirVeiculo();
    }

    private void cbVeiculosComunicacaoActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbVeiculosComunicacao.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbVeiculosComunicacao.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelVeiculos.setVisible(true);
            } else {
                panelVeiculos.setVisible(false);
            }
        } else {
            panelVeiculos.setVisible(false);
        }
    }

    private void cbPreQualificacaoActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbPreQualificacao.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbPreQualificacao.getSelectedItem()).getValor();
            if (valor.equals("S")) {
                panelEdital.setVisible(true);
                tabPanelPreQuali.setEnabledAt(1, true);
                tabPanelPreQuali.setEnabledAt(2, true);
                tabPanelPreQuali.setEnabledAt(3, true);
                tabPanelPreQuali.setEnabledAt(4, true);
                tabPanelPreQuali.setEnabledAt(5, true);
                tabPanelPreQuali.setEnabledAt(6, true);
                tabPanelPreQuali.setEnabledAt(7, true);
                tabPanelPreQuali.setEnabledAt(8, true);
                tabPanelPreQuali.setEnabledAt(9, true);
            } else {
                panelEdital.setVisible(false);
                tabPanelPreQuali.setEnabledAt(1, false);
                tabPanelPreQuali.setEnabledAt(2, false);
                tabPanelPreQuali.setEnabledAt(3, false);
                tabPanelPreQuali.setEnabledAt(4, false);
                tabPanelPreQuali.setEnabledAt(5, false);
                tabPanelPreQuali.setEnabledAt(6, false);
                tabPanelPreQuali.setEnabledAt(7, false);
                tabPanelPreQuali.setEnabledAt(8, false);
                tabPanelPreQuali.setEnabledAt(9, false);
            }
        } else {
            panelEdital.setVisible(false);
        }
    }
    
    private void tabPreQualificacaoComponentShown(java.awt.event.ComponentEvent evt) {
        setAba(0);
    }
    
    private void cbIndiceActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbIndice.getSelectedIndex() > -1) {
            String valor = (String) ((Valor) cbIndice.getSelectedItem()).getValor();
            if (valor.equals("8")) {
                lbDescricao.setVisible(true);
                txtDescricao.setVisible(true);
            } else {
                lbDescricao.setVisible(false);
                txtDescricao.setVisible(false);
            }
        } else {
            lbDescricao.setVisible(false);
            txtDescricao.setVisible(false);
        }
    }

    private void btnAdicionarPublicacaoActionPerformed(java.awt.event.ActionEvent evt) {
        inserirPublicacao();
    }

    private void lblRemoverPublicacaoMouseClicked(java.awt.event.MouseEvent evt) {
        removerPublicacao();
    }

    public PrestacaoContaCad(Acesso acesso, String[] valorChavePrimaria, String id_orgao, int id_exercicio) {
        super(acesso);
        this.acesso = acesso;
        transacao = this.getTransacao();
        this.chaveValor = valorChavePrimaria;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        try {
            transacao.setAutoCommit(false);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        initComponents();
        adicionarAbas();
        ocultarPaineis();
        preencherCombos();
        preencherDados();
        iniciarTabelas();
    }

    private void iniciarTabelas() {
        iniciarTabelaVeiculo();
        iniciarTabelaGarantia();
        iniciarTabelaIndice();
        iniciarTabelaParticipante();
        iniciarTabelaNaoParticipante();
        iniciarTabelaJulgamento();
        iniciarTabelaRecurso();
        iniciarTabelaPublicacao();
        iniciarTabelaHomologacao();
    }

    private void adicionarAbas() {
        loteItemCad = new LoteItemCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
        tabPanel.add("Lote / Item", loteItemCad);

        declaracaoRecursoCad = new DeclaracaoRecursoCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
        tabPanel.add("Declaração de existência de recursos", declaracaoRecursoCad);

        lrfCad = new LrfCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
        tabPanel.add("LRF", lrfCad);

        parecerTecnicoCad = new ParecerTecnicoCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
        tabPanel.add("Parecer técnico-jurídico / Audiência", parecerTecnicoCad);

        if ((Integer.parseInt(chaveValor[1]) != 5) && (Integer.parseInt(chaveValor[1])) != 6) {
            editalCad = new EditalCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Edital", editalCad);

            atestadoCad = new AtestadoCad(acesso, transacao, chaveValor, this);
            tabPanel.add("Atestado de desempenho", atestadoCad);
            
            indiceCad = new IndiceCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Índices econômicos", indiceCad);

            visitaCad = new VisitaCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Visita técnica", visitaCad);

            tributoCad = new TributoCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Tributos", tributoCad);

            julgamentoCad = new JulgamentoCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Julgamento/Recursos", julgamentoCad);

            adjudicacaoCad = new AdjudicacaoCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Adjudicação", adjudicacaoCad);

            homologacaoCad = new HomologacaoCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Homologação", homologacaoCad);

            fonteCad = new FonteValorCompativelCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Fonte e Valor Compatível", fonteCad);            
        } 
        amostraCad = new AmostraCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
        tabPanel.add("Amostras", amostraCad);

        autorizacaoCad = new AutorizacaoCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
        tabPanel.add("Autorização", autorizacaoCad);

        if (Integer.parseInt(chaveValor[1]) == 5) {
            ratificacaoCad = new RatificacaoCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Ratificação", ratificacaoCad);

            contratacaoDiretaCad = new ContratacaoDiretaCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this, true);
            tabPanel.add("Contratação Direta", contratacaoDiretaCad);
        }
        if (Integer.parseInt(chaveValor[1]) == 6) {
            ratificacaoCad = new RatificacaoCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Ratificação", ratificacaoCad);
           
            contratacaoDiretaCad = new ContratacaoDiretaCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this, false);
            tabPanel.add("Contratação Direta", contratacaoDiretaCad);
            
            credenciamentoCad = new CredenciamentoCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
            tabPanel.add("Credenciamento", credenciamentoCad);
        }

        try {
            if (obterTipoObjeto() != null && obterTipoObjeto().equals("Compras e Serviço de TI")) {
                servicosTICad = new ComprasServicosTICad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
                tabPanel.add("Compras e Serviços de TI", servicosTICad);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (obterTipoObjeto() != null && obterTipoObjeto().equals("Obras e Serviços de Engenharia")) {
                exigenciaObraCad = new ExigenciaObraCad(acesso, transacao, chaveValor, id_orgao, id_exercicio, this);
                tabPanel.add("Exigência de Obras", exigenciaObraCad);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!chaveValor[1].equals("4")) {
            tabPanel.setEnabledAt(0, false);
            tabPanel.setSelectedIndex(1);
        }
    }

    private String obterTipoObjeto() throws SQLException {
        String sql = "select TIPO_OBJETO from LICITACAO_PROCESSO "
                + "where ID_PROCESSO = " + chaveValor[0] + " "
                + "and ID_ORGAO = " + chaveValor[3] + " "
                + "and ID_EXERCICIO = " + chaveValor[2] + " "
                + "and ID_MODALIDADE = " + chaveValor[1];
        ResultSet rs = acesso.getEddyConexao().createStatement().executeQuery(sql);
        if (rs.next()) {
            return rs.getString("TIPO_OBJETO");
        }
        return "";
    }

    private void ocultarPaineis() {
        panelEdital.setVisible(false);
        panelVeiculos.setVisible(false);
        panelGarantia.setVisible(false);
        panelIndices.setVisible(false);
        panelRecebimento.setVisible(false);
        panelQualificacao.setVisible(false);
        panelParticipante.setVisible(false);
        panelNParticipante.setVisible(false);
        panelJulgamento.setVisible(false);
        panelVeiculoCom.setVisible(false);
        panelInterposicao.setVisible(false);
        panelPublicacao.setVisible(false);
        panelHomologacao.setVisible(false);
    }

    private void preencherCombos() {
        preencherSimNao();
        preencherVeiculoComunicacao();
        preencherTipoDocumento();
        preencherResultadoRecurso();
        preencherIndiceEconomico();
    }

    private void preencherVeiculoComunicacao() {
        try {
            String sql = "select id_veiculo, descricao "
                    + "from licitacao_veiculo_comunicacao order by id_veiculo";
            ResultSet rs = acesso.getEddyConexao().createStatement().executeQuery(sql);
            while (rs.next()) {
                Valor v = new Valor();
                v.setAlias(rs.getString("descricao"));
                v.setValor(rs.getString("id_veiculo"));
                cbVeiculo.addItem(v);
                cbVeiculosComunicacao.addItem(v);
            }
            cbVeiculo.setSelectedIndex(-1);
            cbVeiculosComunicacao.setSelectedIndex(-1);
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.mensagemErro("Erro ao carregar veículos");
        }
    }

    // Variables declaration - do not modify
    private JComboBox cbAtaRecebimento;
    private JComboBox cbGarantia;
    private JComboBox cbHomologacao;
    private JComboBox cbIndice;
    private JComboBox cbIndiceMinimo;
    private JComboBox cbJulgamento;
    private JComboBox cbJulgamentoPublicacao;
    private JComboBox cbNParticipante;
    private JComboBox cbParticipante;
    private JComboBox cbPreQualificacao;
    private JComboBox cbRecurso;
    private JComboBox cbRelatorio;
    private JComboBox cbVeiculo;
    private JComboBox cbVeiculosComunicacao;
    private JLabel lbDescricao;
    private JPanel panelEdital;
    private JPanel panelGarantia;
    private JPanel panelHomologacao;
    private JPanel panelIndices;
    private JPanel panelInterposicao;
    private JPanel panelJulgamento;
    private JPanel panelNParticipante;
    private JPanel panelParticipante;
    private JPanel panelPublicacao;
    private JPanel panelQualificacao;
    private JPanel panelRecebimento;
    private JPanel panelVeiculoCom;
    private JPanel panelVeiculos;
    private JTabbedPane tabPanel;
    private JTabbedPane tabPanelPreQuali;
    private JTextField txtDescricao;
    // End of variables declaration                   

}
