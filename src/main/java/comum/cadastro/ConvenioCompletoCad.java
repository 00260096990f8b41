/*
 * Edits one agreement row of CONTABIL_CONVENIO for the current organ, keyed by number and organ.
 * The constructor builds the form, fills the combo lists, then either clears the form for
 * insertion or loads the stored values and the refunds tab, and adds the accountability tab.
 * salvar() only validates and stops with one alert at the first problem; aplicar() saves, writes
 * refunds in their own transaction, and resets chave_valor to the typed number so later saves find
 * the row. chave_valor is shared by most methods and holds quoted values, so code strips the
 * quotes before binding; limparFormulario sets it to null.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyConnection;
import componente.EddyFormattedTextField;
import componente.EddyListModel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.janela.DlgLista;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Cadastro completo do convênio (CONTABIL_CONVENIO, chave ID_CONVENIO e ID_ORGAO). Além dos dados,
 * tem a aba de devoluções (ConvenioCadDevolucao, gravada depois do convênio) e os botões
 * "Responsáveis" (DlgConvenioResponsavel) e "Memorial da licitação" (DlgConvenioMemorial, para o
 * processo escolhido entre os do órgão), que exigem o convênio já gravado. tipoConvenio é a opção
 * da listagem: 1 (concedidos) sugere TIPO_FORNECEDOR 'F' e 2 (recebidos) sugere 'C'.
 */
@SuppressWarnings("serial")
public class ConvenioCompletoCad extends ModeloCadastro {

    private Acesso acesso;
    /**
     * Key values in quoted SQL form, number first and organ second, as compared in unico() and
     * rebuilt in aplicar(); null after limparFormulario.
     */
    private String[] chave_valor;
    private String id_orgao;
    private int id_exercicio;
    private int competencia;
    /**
     * Only 1 or 2 preselect the person type in limparFormulario; any other value leaves it
     * unselected.
     */
    private int tipoConvenio;
    private boolean somenteLeitura;
    private int mesLogado;
    /**
     * Run by fechar() after the form closes, when set.
     */
    private Callback callback;

    public ConvenioCompletoCad(Acesso acesso, String[] chave, String id_orgao, int id_exercicio, int competencia, String login,
            String rodape, Date dataAtual, int tipoConvenio, boolean somenteLeitura, String nomeUsuario, String id_convenio) {
        super(acesso, "CONTABIL_CONVENIO", new String[]{"ID_CONVENIO", "ID_ORGAO"}, chave);
        this.acesso = acesso;
        this.chave_valor = chave;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.competencia = competencia;
        this.tipoConvenio = tipoConvenio;
        this.somenteLeitura = somenteLeitura;

        // Components must exist before setRoot and the combos are filled, and the combos are
        // filled before stored values are loaded, so the lists already hold the items those values
        // refer to.
        initComponents();
        setRoot(pnlCorpo);
        preencherCombos();
        if (isInsercao()) {
            limparFormulario();
        } else {
            inserirValoresCampos();
            // A given id_convenio arrives quoted and has its quotes stripped; without it the
            // number now shown in the form is used.
            pnlDevolucao.preencher(id_convenio == null ? getIdConvenio() : id_convenio.replace("'", ""));
        }
        // Tab 1 (Devoluções) is usable only for a stored agreement; aplicar() uses the same flag
        // to decide whether refunds are written.
        abas.setEnabledAt(1, !isInsercao());
        // Created here rather than in initComponents, so it becomes tab index 2; its callback
        // rereads ATIVO because the final accountability can change it in the database.
        pnlPrestacao = new StatusPrestacaodeContas(chave, acesso, id_orgao, new Callback() {
            public void acao() {
                lerAtivo();
            }
        });
        abas.addTab("Prestação de Contas", pnlPrestacao);
        abas.setEnabledAt(2, !isInsercao());
        if (!isInsercao()) {
            // Columns depend on the person type id ("F" or "C"), with "" when nothing is selected.
            pnlPrestacao.ajustarColunas(txtTipoPessoa.getSelectedItem() == null ? "" : ((CampoValor) txtTipoPessoa.getSelectedItem()).getId(),
                    null, id_exercicio, acesso);
            pnlPrestacao.preencher();
        }
        // Read-only mode hides both save buttons; Cancel, Responsáveis and Memorial stay visible.
        btnIncluir.setVisible(!somenteLeitura);
        btnSalvar.setVisible(!somenteLeitura);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Mês da sessão, recebido da listagem. */
    public void setMesLogado(int mes) {
        this.mesLogado = mes;
    }

    private void preencherCombos() {
        // Codes and descriptions pair by index, so both arrays must keep the same length and
        // order; the codes are used as written, including the trailing space on one-digit codes.
        String[] siglas = {"1 ", "2 ", "3 ", "4 ", "5 ", "6 ", "9 ", "91"};
        String[] descricoes = {"AUXÍLIO-CONCESSÃO", "SUBVENÇÃO-CONCESSÃO", "CONTRIBUIÇÃO-CONCESSÃO", "AUXÍLIO-RECEBIDO",
            "SUBVENÇÃO-RECEBIDO", "CONTRIBUIÇÃO-RECEBIDO", "OUTROS - CONVENIOS CONCEDIDOS", "OUTROS - CONVENIOS RECEBIDOS"};
        for (int i = 0; i < siglas.length; i++) {
            txtTipoConvenio.addItem(new Valor(siglas[i], descricoes[i]));
        }
        // Index 0 is "F" and index 1 is "C"; limparFormulario relies on this order through
        // tipoConvenio - 1.
        txtTipoPessoa.addItem(new CampoValor("FORNECEDOR", "F"));
        txtTipoPessoa.addItem(new CampoValor("CREDOR", "C"));
        String[] legislacoes = {"LEI FEDERAL", "LEI ESTADUAL", "LEI MUNICIPAL", "DECRETO FEDERAL", "DECRETO ESTADUAL", "DECRETO MUNICIPAL"};
        for (int i = 0; i < legislacoes.length; i++) {
            // Ids follow the position, starting at 1: "LEI FEDERAL" gets "1" and "DECRETO
            // MUNICIPAL" gets "6".
            txtTipoLegislacao.addItem(new CampoValor(legislacoes[i], String.valueOf(i + 1)));
        }
        try {
            // Only resources of levels 1 and 2 are offered; the label is "id - name" and the id is
            // the stored value.
            PreparedStatement ps = acesso.getEddyConexao().prepareStatement("SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO WHERE NIVEL IN (1, 2) ORDER BY ID_RECURSO");
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                txtAplicacao.addItem(new CampoValor(rs.getString(1) + " - " + rs.getString(2), rs.getString(1)));
            }
            ps.close();
            ps = acesso.getEddyConexao().prepareStatement(
                    "SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE WHERE ID_EXERCICIO = ? AND TIPO_UNIDADE = 'U' AND ID_ORGAO = ? ORDER BY 1");
            ps.setInt(1, id_exercicio);
            ps.setString(2, id_orgao);
            rs = ps.executeQuery();
            while (rs.next()) {
                // The unit id is shown with the ##.##.## mask in the label but kept unmasked as
                // the value.
                txtUnidade.addItem(new CampoValor(Util.mascarar("##.##.##", rs.getString(1)) + " - " + rs.getString(2), rs.getString(1)));
            }
            ps.close();
        } catch (SQLException ex) {
            // A failure shows one error; whatever was loaded before it stays in the lists.
            Util.erro("Falha ao preencher as listas do convênio.", ex);
        }
    }

    private String getIdConvenio() {
        // The unquoted number, with the ####/#### mask removed and trimmed; queries bind this
        // form, and unico() quotes it to compare with chave_valor.
        return Util.desmascarar(txtConvenio.getMask(), txtConvenio.getText()).trim();
    }

    /** Depois de "Salvar & Novo": formulário limpo e aba de devoluções limpa e desativada. */
    private void novoRegistro() {
        // Used after "Salvar & Novo": the new record is not stored yet, so both dependent tabs are
        // disabled.
        pnlDevolucao.limpar();
        // Selects the data tab before disabling the others, so a disabled tab is not left as the
        // current one.
        abas.setSelectedIndex(0);
        abas.setEnabledAt(1, false);
        abas.setEnabledAt(2, false);
        limparFormulario();
    }

    /** A prestação final desativa o convênio (e removê-la o reativa): "Ativo" segue o banco. */
    private void lerAtivo() {
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement("SELECT ATIVO FROM CONTABIL_CONVENIO WHERE ID_CONVENIO = ? AND ID_ORGAO = ?")) {
            ps.setString(1, chave_valor[0].replace("'", ""));
            ps.setString(2, id_orgao);
            ResultSet rs = ps.executeQuery();
            // Checked when no row is found or ATIVO is anything but 'N'; a NULL ATIVO gives
            // getString null, which is not "N", so the box is checked.
            chkAtivo.setSelected(!rs.next() || !"N".equals(rs.getString(1)));
        } catch (SQLException ex) {
            Util.erro("Falha ao ler o convênio.", ex);
        }
    }

    private void limparFormulario() {
        // Clears both the key held by the base class and the local copy.
        setChaveValor(null);
        chave_valor = null;
        Util.limparCampos(pnlCorpo);
        // A new agreement starts active.
        chkAtivo.setSelected(true);
        // For example tipoConvenio 2 selects index 1, CREDOR ("C"); tipoConvenio 1 selects
        // FORNECEDOR ("F").
        if (tipoConvenio == 1 || tipoConvenio == 2) {
            txtTipoPessoa.setSelectedIndex(tipoConvenio - 1);
        }
        txtConvenio.requestFocus();
    }

    /**
     * Binds every parameter as a string in order and returns the first column of the first row,
     * which fits COUNT(*) queries that always return one row.
     */
    private int contar(String sql, String... parametros) throws SQLException {
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                ps.setString(i + 1, parametros[i]);
            }
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1);
        }
    }

    /** Na alteração, manter o número carregado não conta como repetição. */
    public boolean unico() {
        // chave_valor holds quoted values, so the typed number is quoted before the comparison;
        // for example typing the loaded number again returns true without a query.
        if (!isInsercao() && Util.quotarStr(getIdConvenio()).equals(chave_valor[0])) {
            return true;
        }
        try {
            return contar("SELECT COUNT(*) FROM CONTABIL_CONVENIO WHERE ID_CONVENIO = ? AND ID_ORGAO = ?", getIdConvenio(), id_orgao) == 0;
        } catch (SQLException ex) {
            Util.erro("Falha ao verificar o convênio.", ex);
            // A database error counts as not unique, which blocks the save.
            return false;
        }
    }

    /** Como em ConvenioCad: o recurso não pode estar em outro convênio. */
    private boolean isAplicacaoUtilizado() throws SQLException {
        // Precondition: an item is selected; salvar() checks the selection before calling this.
        String idAplicacao = ((CampoValor) txtAplicacao.getSelectedItem()).getId();
        if (isInsercao()) {
            // On insertion any row using the resource counts, in any organ, since ID_ORGAO is not
            // in the query.
            return contar("SELECT COUNT(*) FROM CONTABIL_CONVENIO WHERE ID_APLICACAO = ?", idAplicacao) != 0;
        }
        // When editing, rows with this agreement's stored number are left out, so the agreement
        // may keep its own resource.
        return contar("SELECT COUNT(*) FROM CONTABIL_CONVENIO WHERE ID_APLICACAO = ? AND ID_CONVENIO <> ?", idAplicacao,
                chave_valor[0].replace("'", "")) != 0;
    }

    /** As verificações param na primeira falha, que é a única mensagem exibida. */
    protected boolean salvar() {
        // Order of checks: number, uniqueness, type, person type, purpose, resource, both dates,
        // then resource reuse; each failure shows one alert and returns false.
        if (getIdConvenio().isEmpty()) {
            Util.mensagemAlerta("Digite um número para o Convênio!");
            return false;
        }
        if (!unico()) {
            Util.mensagemAlerta("Esse convênio já está cadastrado!");
            return false;
        }
        if (txtTipoConvenio.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione um tipo de convênio!");
            return false;
        }
        if (txtTipoPessoa.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione o tipo de pessoa do convênio!");
            return false;
        }
        if (txtFinalidade.getText().trim().length() == 0) {
            Util.mensagemAlerta("Digite uma finalidade para o convênio!");
            return false;
        }
        if (txtAplicacao.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione uma aplicação para o convênio!");
            return false;
        }
        // Dates are checked with the database type from acesso.getSgbd().
        if (!Util.isDate(txtDataInicio.getText(), acesso.getSgbd())) {
            Util.mensagemAlerta("Digite uma data válida para o início!");
            return false;
        }
        if (!Util.isDate(txtDataTermino.getText(), acesso.getSgbd())) {
            Util.mensagemAlerta("Digite uma data válida para o término!");
            return false;
        }
        try {
            if (isAplicacaoUtilizado()) {
                Util.mensagemAlerta("O recurso selecionado já foi utilizado em outro convênio!");
                return false;
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao verificar o recurso do convênio.", ex);
            // A database error during the resource check also blocks the save.
            return false;
        }
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // Each pair is value then column: insertion also writes the organ, the exercise and the
        // competence as COMP_CADASTRO.
        return new CampoValor[]{new CampoValor(id_orgao, "ID_ORGAO"), new CampoValor(String.valueOf(competencia), "COMP_CADASTRO"),
            new CampoValor(String.valueOf(id_exercicio), "ID_EXERCICIO")};
    }

    @Override
    protected CampoValor[] camposExtrasSalvar() {
        // Updates record only the competence, as COMP_ALTERACAO.
        return new CampoValor[]{new CampoValor(String.valueOf(competencia), "COMP_ALTERACAO")};
    }

    /**
     * Depois do convênio, grava as devoluções numa transação própria; se elas falham, devolve false
     * (o convênio já está gravado). A aba só fica ativa para um convênio aberto para alteração: as
     * referências da devolução (o convênio e seus aditivos) são as dele.
     */
    @Override
    public boolean aplicar() {
        boolean saida = super.aplicar(), devolucoes = true;
        // Refunds are written only when the agreement saved and tab 1 is enabled, that is, for an
        // agreement opened for editing.
        if (saida && abas.isEnabledAt(1)) {
            EddyConnection c = acesso.novaTransacao();
            try {
                devolucoes = pnlDevolucao.salvar(getIdConvenio(), c);
            } finally {
                try {
                    c.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
        if (saida) {
            // The key now follows the typed number, so if the number was changed from 0001/2023 to
            // 0002/2023 later saves and the Responsáveis dialog use the new one.
            chave_valor = new String[]{Util.quotarStr(getIdConvenio()), Util.quotarStr(id_orgao)};
            setChaveValor(chave_valor);
        }
        // True only when both the agreement and its refunds saved.
        return saida && devolucoes;
    }

    @Override
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    private boolean convenioGravado() {
        // True only for a stored agreement; otherwise the user is told to save first.
        if (isInsercao()) {
            Util.mensagemAlerta("Salve o convênio antes!");
            return false;
        }
        return true;
    }

    private void exibirResponsaveis() {
        if (convenioGravado()) {
            // The dialog gets the number without quotes.
            new DlgConvenioResponsavel(SwingUtilities.getWindowAncestor(this), chave_valor[0].replace("'", ""), id_orgao, acesso).setVisible(true);
        }
    }

    /** Lista os processos do órgão com número completo (NNNNAAAA) e abre o memorial do escolhido. */
    private void exibirMemorial() {
        if (!convenioGravado()) {
            return;
        }
        // processos and modelo are filled together, so a list index also indexes processos; each
        // entry is {process, modality, exercise}.
        final List<String[]> processos = new ArrayList<String[]>();
        EddyListModel modelo = new EddyListModel();
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(
                "SELECT ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, OBJETO FROM LICITACAO_PROCESSO WHERE ID_ORGAO = ? AND CHAR_LENGTH(ID_PROCESSO) >= 8 ORDER BY ID_EXERCICIO DESC, ID_PROCESSO")) {
            ps.setString(1, id_orgao);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                processos.add(new String[]{rs.getString(1), rs.getString(2), rs.getString(3)});
                modelo.addElement(Util.mascarar("####/####", rs.getString(1)) + " - " + Util.extrairStr(rs.getString(4)));
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao listar os processos.", ex);
            return;
        }
        // An empty list gets an alert instead of an empty dialog.
        if (processos.isEmpty()) {
            Util.mensagemAlerta("Não há processos de licitação no órgão!");
            return;
        }
        new DlgLista(null, true, modelo, new DlgLista.Callback() {
            public void acao(int indice) {
                // A negative index means nothing was chosen.
                if (indice >= 0) {
                    String[] p = processos.get(indice);
                    // The exercise column is parsed to int for the dialog.
                    new DlgConvenioMemorial(acesso, p[0], id_orgao, p[1], Integer.parseInt(p[2])).setVisible(true);
                }
            }
        }, "Processo da licitação").setVisible(true);
    }

    private void initComponents() {
        abas = new JTabbedPane();
        pnlCorpo = new JPanel();
        txtConvenio = new EddyFormattedTextField();
        txtCodigo = new JTextField();
        txtTipoConvenio = new JComboBox();
        txtTipoPessoa = new JComboBox();
        txtFinalidade = new JTextField();
        txtConvenente = new JTextField();
        txtCpfCnpj = new JTextField();
        txtAplicacao = new JComboBox();
        txtTipoLegislacao = new JComboBox();
        txtAutorizacao = new EddyNumericField();
        txtProcesso = new EddyNumericField();
        txtAssinatura = new EddyFormattedTextField();
        txtDataInicio = new EddyFormattedTextField();
        txtDataTermino = new EddyFormattedTextField();
        txtQuitacao = new EddyFormattedTextField();
        txtValor = new EddyNumericField();
        txtValorContra = new EddyNumericField();
        txtSiconv = new JTextField();
        txtOrigem = new JTextField();
        txtUnidade = new JComboBox();
        txtObservacao = new JTextField();
        chkTransita = new JCheckBox("Transita");
        chkPrestaConta = new JCheckBox("Presta conta");
        chkAtivo = new JCheckBox("Ativo");
        pnlDevolucao = new ConvenioCadDevolucao(acesso, id_orgao);
        btnIncluir = new JButton("Salvar & Novo");
        btnSalvar = new JButton("Salvar & Fechar");
        JButton btnCancelar = new JButton("Cancelar");
        JButton btnResponsavel = new JButton("Responsáveis");
        JButton btnMemorial = new JButton("Memorial da licitação");

        setLayout(new BorderLayout());
        add(CodigoAplicacaoCad.montarTopo("Dados do Convênio"), BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));
        txtConvenio.setMask("####/####");
        // Each field's name is the CONTABIL_CONVENIO column it stands for.
        txtConvenio.setName("ID_CONVENIO");
        txtCodigo.setName("ID_CODIGO");
        txtTipoConvenio.setName("TIPO_CONVENIO");
        txtTipoPessoa.setName("TIPO_FORNECEDOR");
        txtFinalidade.setName("FINALIDADE");
        txtConvenente.setName("CONVENENTE");
        txtCpfCnpj.setName("CPF_CNPJ");
        txtAplicacao.setName("ID_APLICACAO");
        txtTipoLegislacao.setName("TIPO_LEGISLACAO");
        txtAutorizacao.setName("NUM_AUTORIZACAO");
        txtProcesso.setName("NUM_PROCESSO");
        // Authorization and process numbers accept integers only, with no decimal format.
        for (EddyNumericField n : new EddyNumericField[]{txtAutorizacao, txtProcesso}) {
            n.setIntegerOnly(true);
            n.setDecimalFormat("");
        }
        // Date fields and column names pair by index; all four use the dd/mm/yyyy mask.
        EddyFormattedTextField[] datas = {txtAssinatura, txtDataInicio, txtDataTermino, txtQuitacao};
        String[] colunasData = {"DT_ASSINATURA", "DT_VIGENCIA_INICIAL", "DT_VIGENCIA_FINAL", "DT_QUITACAO"};
        for (int i = 0; i < datas.length; i++) {
            datas[i].setMask("##/##/####");
            datas[i].setName(colunasData[i]);
        }
        txtValor.setName("VALOR");
        txtValorContra.setName("VALOR_CONTRA");
        txtSiconv.setName("PROPOSTA_SICONV");
        txtOrigem.setName("ORIGEM");
        txtUnidade.setName("ID_UNIDADE");
        txtObservacao.setName("OBSERVACAO");
        chkTransita.setName("TRANSITA");
        chkPrestaConta.setName("PRESTA_CONTA");
        chkAtivo.setName("ATIVO");
        for (JCheckBox c : new JCheckBox[]{chkTransita, chkPrestaConta, chkAtivo}) {
            c.setOpaque(false);
        }
        // Labels, components and widths pair by position, 24 of each; the three check boxes get
        // empty labels.
        CodigoAplicacaoCad.montarCorpo(pnlCorpo,
                new String[]{"Número/Ano:", "Nº do convênio:", "Tipo de convênio:", "Tipo de pessoa:", "Finalidade:", "Convenente:",
                    "CPF/CNPJ:", "Aplicação:", "Legislação:", "Nº autorização:", "Nº processo:", "Assinatura:", "Início da vigência:",
                    "Término da vigência:", "Quitação:", "Valor:", "Contrapartida:", "Proposta SICONV:", "Origem:", "Unidade:",
                    "Observação:", "", "", ""},
                new JComponent[]{txtConvenio, txtCodigo, txtTipoConvenio, txtTipoPessoa, txtFinalidade, txtConvenente, txtCpfCnpj,
                    txtAplicacao, txtTipoLegislacao, txtAutorizacao, txtProcesso, txtAssinatura, txtDataInicio, txtDataTermino, txtQuitacao,
                    txtValor, txtValorContra, txtSiconv, txtOrigem, txtUnidade, txtObservacao, chkTransita, chkPrestaConta, chkAtivo},
                new int[]{90, 200, 300, 150, 450, 450, 150, 450, 200, 100, 100, 90, 90, 90, 90, 120, 120, 150, 30, 450, 450, 150, 150, 100});
        // Tab order matters: index 1 is Devoluções and the constructor adds Prestação de Contas as
        // index 2.
        abas.addTab("Dados do convênio", pnlCorpo);
        abas.addTab("Devoluções", pnlDevolucao);
        add(abas, BorderLayout.CENTER);

        btnIncluir.setMnemonic('O');
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // A failed save shows an error only when the base class recorded a message;
                // validation failures have already shown their own alert.
                if (aplicar()) {
                    novoRegistro();
                } else if (getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar.", getUltimaMsgErro());
                }
            }
        });
        btnSalvar.setMnemonic('F');
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Closes only after a successful save.
                if (aplicar()) {
                    fechar();
                } else if (getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar.", getUltimaMsgErro());
                }
            }
        });
        btnCancelar.setMnemonic('C');
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fechar();
            }
        });
        btnResponsavel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exibirResponsaveis();
            }
        });
        btnMemorial.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exibirMemorial();
            }
        });
        add(CodigoAplicacaoCad.montarBaixo(btnIncluir, btnSalvar, btnCancelar, btnResponsavel, btnMemorial), BorderLayout.SOUTH);
    }

    private JTabbedPane abas;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private JCheckBox chkAtivo;
    private JCheckBox chkPrestaConta;
    private JCheckBox chkTransita;
    private JPanel pnlCorpo;
    private ConvenioCadDevolucao pnlDevolucao;
    /**
     * Built in the constructor, not in initComponents.
     */
    private StatusPrestacaodeContas pnlPrestacao;
    private JComboBox txtAplicacao;
    private EddyFormattedTextField txtAssinatura;
    private EddyNumericField txtAutorizacao;
    private JTextField txtCodigo;
    private JTextField txtConvenente;
    private EddyFormattedTextField txtConvenio;
    private JTextField txtCpfCnpj;
    private EddyFormattedTextField txtDataInicio;
    private EddyFormattedTextField txtDataTermino;
    private JTextField txtFinalidade;
    private JTextField txtObservacao;
    private JTextField txtOrigem;
    private EddyNumericField txtProcesso;
    private EddyFormattedTextField txtQuitacao;
    private JTextField txtSiconv;
    private JComboBox txtTipoConvenio;
    private JComboBox txtTipoLegislacao;
    private JComboBox txtTipoPessoa;
    private JComboBox txtUnidade;
    private EddyNumericField txtValor;
    private EddyNumericField txtValorContra;
}
