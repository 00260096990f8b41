/*
 * Edit form for an expense ficha keyed by exercise, organ and ficha number, built on
 * ModeloCadastro. Input components are named after CONTABIL_FICHA_DESPESA columns, and pnlCorpo is
 * handed to the base through setRoot. The constructor fills the six combos from the database. It
 * then either starts a new record with the next free number or loads the existing one and
 * re-selects the program combo by hand, because that combo carries two columns. salvar checks the
 * number, its uniqueness and the required combos, while camposExtrasInserir and camposExtrasSalvar
 * add the program key, the competence and fixed values. The second tab holds a FichaSiopsPanel
 * that abrirSiops builds on demand for a saved ficha and fecharSiops discards.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Formulário da ficha de despesa (CONTABIL_FICHA_DESPESA, chave ID_EXERCICIO, ID_ORGAO e
 * ID_FICHA). O programa é escolhido com a sua subfunção (ID_PROGRAMA e ID_REGFUNCAO formam a
 * chave de CONTABIL_PROGRAMA); a despesa é um elemento (NIVEL 4) do exercício. Na alteração, a aba
 * "Blocos SIOPS" abre FichaSiopsPanel para a ficha; o painel tem sua própria transação e, ao
 * fechar, volta para a aba dos dados.
 */
@SuppressWarnings("serial")
public class FichaDespesaCad extends ModeloCadastro {

    /**
     * Connection source for every query in this form.
     */
    private Acesso acesso;
    private String id_orgao;
    private int id_exercicio;
    /**
     * Competence written to COMP_CADASTRO on insert and to COMP_ALTERACAO on update.
     */
    private int competencia;
    /**
     * This may stay null; fechar calls it only when it is set.
     */
    private Callback callback;

    public FichaDespesaCad(Acesso acesso, String[] chave_valor, String id_orgao, int id_exercicio, String id_portaria, String login,
            int competencia) {
        super(acesso, "CONTABIL_FICHA_DESPESA", new String[]{"ID_EXERCICIO", "ID_ORGAO", "ID_FICHA"}, chave_valor);
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.competencia = competencia;

        initComponents();
        // pnlCorpo exists only after initComponents, so setRoot must come after it.
        setRoot(pnlCorpo);
        // The combos are filled first so their items exist when the record's values are placed
        // into the fields and when selecionarPrograma looks up the program key.
        preencherCombos();
        if (isInsercao()) {
            novoRegistro();
        } else {
            inserirValoresCampos();
            // txtPrograma has no column name, so its selection is restored separately from
            // ID_PROGRAMA and ID_REGFUNCAO.
            selecionarPrograma();
            // The ficha number is part of the key and stays fixed while editing.
            txtFicha.setEditable(false);
        }
        // The SIOPS tab needs a saved ficha, so it is only enabled when editing; novoRegistro
        // disables it again.
        abas.setEnabledAt(1, !isInsercao());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Cada linha do SELECT vira um item: coluna 1 é a chave, as demais formam o texto. */
    private void preencherCombo(JComboBox combo, String sql, Object... parametros) {
        // Closing the statement also closes its ResultSet.
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                // JDBC parameters are 1-based, so parametros[0] binds the first ?.
                ps.setObject(i + 1, parametros[i]);
            }
            ResultSet rs = ps.executeQuery();
            int colunas = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                StringBuilder texto = new StringBuilder();
                // Columns from the second one on are trimmed and joined with " - ". A unit row (3,
                // 3, EDUCACAO) becomes the text "3 - EDUCACAO" with the id "3".
                for (int c = 2; c <= colunas; c++) {
                    texto.append(c > 2 ? " - " : "").append(Util.extrairStr(rs.getObject(c)).trim());
                }
                combo.addItem(new CampoValor(texto.toString(), rs.getString(1)));
            }
        } catch (SQLException ex) {
            // Items added before the failure stay in the combo.
            Util.erro("Falha ao preencher a lista.", ex);
        }
        // This runs on both success and failure, so every combo starts with no selection, which
        // salvar reads as missing.
        combo.setSelectedIndex(-1);
    }

    private void preencherCombos() {
        // The key column is repeated so that it also starts the displayed text.
        preencherCombo(txtUnidade, "SELECT ID_UNIDADE, ID_UNIDADE, NOME FROM CONTABIL_UNIDADE WHERE ID_EXERCICIO = ? AND ID_ORGAO = ? ORDER BY 1",
                id_exercicio, id_orgao);
        preencherCombo(txtProjeto, "SELECT ID_PROJETO, ID_PROJETO, NOME FROM CONTABIL_PROJETO WHERE ID_EXERCICIO = ? AND ID_ORGAO = ? ORDER BY 1",
                id_exercicio, id_orgao);
        // The key joins the program and its subfunction register with '|', for example "10|5", and
        // camposPrograma splits it back. The LEFT JOIN keeps programs that have no function row,
        // and this list is filtered by exercise only, not by organ.
        preencherCombo(txtPrograma, "SELECT P.ID_PROGRAMA || '|' || P.ID_REGFUNCAO, P.ID_PROGRAMA, P.NOME, F.ID_FUNCAO FROM CONTABIL_PROGRAMA P\n"
                + "LEFT JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = P.ID_REGFUNCAO WHERE P.ID_EXERCICIO = ? ORDER BY P.ID_PROGRAMA, F.ID_FUNCAO",
                id_exercicio);
        // Only NIVEL 4 elements are listed; the stored key is ID_REGDESPESA, while ID_DESPESA is
        // shown and orders the list.
        preencherCombo(txtDespesa, "SELECT ID_REGDESPESA, ID_DESPESA, NOME FROM CONTABIL_DESPESA WHERE NIVEL = 4 AND ID_EXERCICIO = ? ORDER BY 2",
                id_exercicio);
        // The source list holds level-0 resources, with no exercise filter.
        preencherCombo(txtRecurso, "SELECT ID_RECURSO, ID_RECURSO, NOME FROM CONTABIL_RECURSO WHERE NIVEL = 0 ORDER BY 1");
        // The application list holds resources above level 0 that are active or have no IS_ATIVO
        // value.
        preencherCombo(txtAplicacao, "SELECT ID_RECURSO, ID_RECURSO, NOME FROM CONTABIL_RECURSO WHERE NIVEL > 0 AND (IS_ATIVO = 'S' OR IS_ATIVO IS NULL) ORDER BY 1");
    }

    /** O combo de programa não tem coluna própria: a seleção vem de ID_PROGRAMA e ID_REGFUNCAO da ficha. */
    private void selecionarPrograma() {
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(
                "SELECT ID_PROGRAMA, ID_REGFUNCAO FROM CONTABIL_FICHA_DESPESA WHERE ID_EXERCICIO = ? AND ID_ORGAO = ? AND ID_FICHA = ?")) {
            ps.setInt(1, id_exercicio);
            ps.setString(2, id_orgao);
            // getFicha reads txtFicha, so this runs only after the record's values are in the
            // fields.
            ps.setInt(3, getFicha());
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                // The combo key is rebuilt in the same form: ID_PROGRAMA "10" and ID_REGFUNCAO 5
                // give "10|5". With no matching row, nothing is selected.
                Util.selecionarItemCombo(rs.getString(1) + "|" + rs.getInt(2), txtPrograma);
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao ler o programa da ficha.", ex);
        }
    }

    private void novoRegistro() {
        // The key of the previous record is dropped before the fields are reset.
        setChaveValor(null);
        // The SIOPS panel belonged to the previous ficha.
        fecharSiops();
        abas.setSelectedIndex(0);
        abas.setEnabledAt(1, false);
        // Clearing comes before the new number and the Ativa default, which it would otherwise
        // wipe.
        Util.limparCampos(pnlCorpo);
        txtFicha.setText(String.valueOf(proximaFicha()));
        txtFicha.setEditable(true);
        chkAtivo.setSelected(true);
        txtFicha.requestFocus();
    }

    private int proximaFicha() {
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(
                "SELECT COALESCE(MAX(ID_FICHA), 0) + 1 FROM CONTABIL_FICHA_DESPESA WHERE ID_EXERCICIO = ? AND ID_ORGAO = ?")) {
            ps.setInt(1, id_exercicio);
            ps.setString(2, id_orgao);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1);
        } catch (SQLException ex) {
            Util.erro("Falha ao numerar a ficha.", ex);
            // If the read fails, the suggestion falls back to 1.
            return 1;
        }
    }

    private int getFicha() {
        // Grouping dots are removed before parsing, so "1.234" reads as 1234.
        return Util.extrairInteiro(txtFicha.getText().replace(".", "").trim());
    }

    /** Só na inclusão o número da ficha é digitado, e não pode repetir no exercício e órgão. */
    public boolean unico() {
        // When editing, the number cannot change, so no check is needed.
        if (!isInsercao()) {
            return true;
        }
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(
                "SELECT COUNT(*) FROM CONTABIL_FICHA_DESPESA WHERE ID_EXERCICIO = ? AND ID_ORGAO = ? AND ID_FICHA = ?")) {
            ps.setInt(1, id_exercicio);
            ps.setString(2, id_orgao);
            ps.setInt(3, getFicha());
            ResultSet rs = ps.executeQuery();
            rs.next();
            // A count of zero means the number is free.
            return rs.getInt(1) == 0;
        } catch (SQLException ex) {
            Util.erro("Falha ao verificar a ficha.", ex);
            // A failed check blocks the save.
            return false;
        }
    }

    /** As verificações param na primeira falha, que é a única mensagem exibida. */
    public boolean salvar() {
        // Zero and negative numbers are rejected before the database check.
        if (getFicha() <= 0) {
            Util.mensagemAlerta("Digite o número da ficha!");
            return false;
        }
        if (!unico()) {
            Util.mensagemAlerta("Essa ficha já está cadastrada!");
            return false;
        }
        // obrigatorios and nomes pair by index; the source combo, txtRecurso, is not required.
        JComboBox[] obrigatorios = {txtUnidade, txtPrograma, txtProjeto, txtDespesa, txtAplicacao};
        String[] nomes = {"a unidade", "o programa", "o projeto/atividade", "a despesa", "a aplicação"};
        for (int i = 0; i < obrigatorios.length; i++) {
            if (obrigatorios[i].getSelectedIndex() == -1) {
                Util.mensagemAlerta("Selecione " + nomes[i] + " da ficha!");
                return false;
            }
        }
        return true;
    }

    private CampoValor[] camposPrograma(CampoValor competencia) {
        // split takes a regex, so the pipe is escaped, and "10|5" gives ["10", "5"]. A program
        // must already be selected, which salvar enforces.
        String[] programa = ((CampoValor) txtPrograma.getSelectedItem()).getId().split("\\|");
        return new CampoValor[]{new CampoValor(programa[0], "ID_PROGRAMA"), new CampoValor(programa[1], "ID_REGFUNCAO"), competencia};
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // On insert, the program parts and COMP_CADASTRO come first, followed by the exercise and
        // organ key parts and TIPO_FICHA 'O'.
        CampoValor[] programa = camposPrograma(new CampoValor(String.valueOf(competencia), "COMP_CADASTRO"));
        return new CampoValor[]{programa[0], programa[1], programa[2], new CampoValor(String.valueOf(id_exercicio), "ID_EXERCICIO"),
            new CampoValor(id_orgao, "ID_ORGAO"), new CampoValor("O", "TIPO_FICHA")};
    }

    @Override
    protected CampoValor[] camposExtrasSalvar() {
        // On update, only the program parts are added again, stamped with COMP_ALTERACAO.
        return camposPrograma(new CampoValor(String.valueOf(competencia), "COMP_ALTERACAO"));
    }

    @Override
    public void fechar() {
        // The SIOPS panel is dropped first, and the callback runs after the base class has closed.
        fecharSiops();
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /** Aba dos blocos SIOPS: o painel é criado ao abrir a aba e descartado ao fechar. */
    private void abrirSiops() {
        // The change listener fires on every tab change, including setSelectedIndex(0) from code.
        // So this acts only on tab 1, only when no panel is open and only for a saved ficha.
        if (abas.getSelectedIndex() != 1 || pnlSiops != null || isInsercao()) {
            return;
        }
        // The panel's own close discards it and returns to the data tab.
        pnlSiops = new FichaSiopsPanel(new Callback() {
            public void acao() {
                fecharSiops();
                abas.setSelectedIndex(0);
            }
        }, acesso, id_exercicio, getFicha(), id_orgao);
        abas.setComponentAt(1, pnlSiops);
    }

    private void fecharSiops() {
        if (pnlSiops != null) {
            pnlSiops = null;
            // The placeholder returns, so the next visit to the tab builds a new panel.
            abas.setComponentAt(1, new JLabel("Salve a ficha para editar os blocos SIOPS.", SwingConstants.CENTER));
        }
    }

    private void initComponents() {
        abas = new JTabbedPane();
        pnlCorpo = new JPanel();
        txtFicha = new EddyNumericField();
        txtUnidade = new JComboBox();
        txtPrograma = new JComboBox();
        txtProjeto = new JComboBox();
        txtDespesa = new JComboBox();
        txtRecurso = new JComboBox();
        txtAplicacao = new JComboBox();
        txtOrcada = new EddyNumericField();
        chkControlarCota = new JCheckBox("Controlar cota");
        txtCota = new EddyNumericField();
        chkConvenio = new JCheckBox("Convênio");
        chkConsorcio = new JCheckBox("Consórcio");
        txtEnsino = new EddyNumericField();
        txtSaude = new EddyNumericField();
        txtSiconfi = new JTextField();
        txtSubfuncaoSiope = new JTextField();
        txtSubclaSiope = new JTextField();
        chkAtivo = new JCheckBox("Ativa");
        JButton btnIncluir = new JButton("Salvar & Novo");
        JButton btnSalvar = new JButton("Salvar & Fechar");
        JButton btnCancelar = new JButton("Cancelar");

        setLayout(new BorderLayout());
        // The header, body rows and button bar are built with the static helpers of
        // CodigoAplicacaoCad.
        add(CodigoAplicacaoCad.montarTopo("Ficha de Despesa"), BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));
        txtFicha.setName("ID_FICHA");
        txtFicha.setIntegerOnly(true);
        // The field accepts integers only and has an empty decimal format, so the number shows
        // without decimals.
        txtFicha.setDecimalFormat("");
        // txtPrograma gets no setName; camposPrograma reads it and selecionarPrograma sets it.
        txtPrograma.setToolTipText("Programa e subfunção");
        txtUnidade.setName("ID_UNIDADE");
        txtProjeto.setName("ID_PROJETO");
        txtDespesa.setName("ID_REGDESPESA");
        txtRecurso.setName("ID_RECURSO");
        txtAplicacao.setName("ID_APLICACAO");
        txtOrcada.setName("VL_ORCADA");
        chkControlarCota.setName("CONTROLAR_COTA");
        txtCota.setName("VL_COTA");
        chkConvenio.setName("CONVENIO");
        chkConsorcio.setName("CONSORCIO");
        txtEnsino.setName("ENSINO");
        txtEnsino.setIntegerOnly(true);
        txtEnsino.setDecimalFormat("");
        txtSaude.setName("SAUDE");
        txtSaude.setIntegerOnly(true);
        txtSaude.setDecimalFormat("");
        txtSiconfi.setName("FONTE_RECURSO_SICONFI");
        txtSubfuncaoSiope.setName("ID_SUBFUNCAO_SIOPE");
        txtSubclaSiope.setName("ID_SUBCLA_SIOPE");
        chkAtivo.setName("IS_ATIVO");
        // Non-opaque check boxes let the pale body background show through.
        for (JCheckBox c : new JCheckBox[]{chkControlarCota, chkConvenio, chkConsorcio, chkAtivo}) {
            c.setOpaque(false);
        }
        // Labels, components and widths pair by index, with 18 of each; the empty labels leave the
        // check boxes without a caption.
        CodigoAplicacaoCad.montarCorpo(pnlCorpo,
                new String[]{"Ficha:", "Unidade:", "Programa:", "Projeto/Atividade:", "Despesa:", "Fonte de recurso:", "Aplicação:",
                    "Valor orçado:", "", "Valor da cota:", "", "", "Ensino:", "Saúde:", "Fonte Siconfi:", "Subfunção Siope:",
                    "Subclassificação Siope:", ""},
                new JComponent[]{txtFicha, txtUnidade, txtPrograma, txtProjeto, txtDespesa, txtRecurso, txtAplicacao, txtOrcada,
                    chkControlarCota, txtCota, chkConvenio, chkConsorcio, txtEnsino, txtSaude, txtSiconfi, txtSubfuncaoSiope, txtSubclaSiope,
                    chkAtivo},
                new int[]{80, 450, 450, 450, 450, 450, 450, 120, 150, 120, 150, 150, 80, 80, 200, 200, 200, 100});
        abas.addTab("Dados da ficha", pnlCorpo);
        // This placeholder stays until abrirSiops replaces it for a saved ficha.
        abas.addTab("Blocos SIOPS", new JLabel("Salve a ficha para editar os blocos SIOPS.", SwingConstants.CENTER));
        abas.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                abrirSiops();
            }
        });
        add(abas, BorderLayout.CENTER);

        btnIncluir.setMnemonic('O');
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // A successful save resets the form for the next ficha; an error dialog shows only
                // when getUltimaMsgErro has a message.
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
                // A successful save closes the form, which also runs the callback.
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
                // Cancel closes without saving but still runs fecharSiops and the callback.
                fechar();
            }
        });
        add(CodigoAplicacaoCad.montarBaixo(btnIncluir, btnSalvar, btnCancelar), BorderLayout.SOUTH);
    }

    private JTabbedPane abas;
    private JCheckBox chkAtivo;
    private JCheckBox chkConsorcio;
    private JCheckBox chkControlarCota;
    private JCheckBox chkConvenio;
    private JPanel pnlCorpo;
    /**
     * This is null whenever tab 1 shows the placeholder label.
     */
    private FichaSiopsPanel pnlSiops;
    private JComboBox txtAplicacao;
    private EddyNumericField txtCota;
    private JComboBox txtDespesa;
    private EddyNumericField txtEnsino;
    private EddyNumericField txtFicha;
    private EddyNumericField txtOrcada;
    private JComboBox txtPrograma;
    private JComboBox txtProjeto;
    private JComboBox txtRecurso;
    private EddyNumericField txtSaude;
    private JTextField txtSiconfi;
    private JTextField txtSubclaSiope;
    private JTextField txtSubfuncaoSiope;
    private JComboBox txtUnidade;
}
