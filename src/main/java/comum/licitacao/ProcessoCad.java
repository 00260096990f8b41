/*
 * Edits one licitação process row whose four-part key is number, modality, exercise and organ; the
 * caller supplies exercise and organ, and camposExtrasInserir adds them on insert. The constructor
 * builds the widgets and fills the modality and commission combos. It then either clears the
 * fields for a new row, or loads the saved values and locks number and modality because they are
 * part of the key. salvar checks the required fields and dates, unico refuses a repeated key on
 * insert, and closing runs the optional callback. The terceiroSetor flag and
 * setUtilizarPregaoPresencial decide which modalities the combo offers.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Formulário de um processo de licitação (licitacao_processo, chave id_processo, id_modalidade,
 * id_exercicio, id_orgao), com os dados principais: número, modalidade, objeto, datas do edital
 * ao julgamento e homologação, valores, comissão e proponentes. Aberto por Processo (modalidades
 * comuns) e por ProcessoTerceiroSetor (modalidades 11 e 12).
 */
public class ProcessoCad extends ModeloCadastro {

    /** Modalidade do pregão presencial, oferecida só com setUtilizarPregaoPresencial(true). */
    private static final int PREGAO_PRESENCIAL = 7;

    private final Acesso acesso;
    private final String id_orgao;
    private final int id_exercicio;
    private final boolean validarDtHomologa;
    private final boolean terceiroSetor;
    /**
     * Trimmed modality of the row being edited, or null on insert. preencherModalidades always
     * lists and selects it, even when the terceiroSetor or pregão rule would hide it.
     */
    private final String modalidadeAtual;
    /**
     * False until setUtilizarPregaoPresencial(true) is called. While it is false, modality 7 is
     * left out of the combo.
     */
    private boolean utilizarPregaoPresencial;
    /**
     * Optional; fechar runs it only when it is set.
     */
    private Callback callback;

    /** Aberto por Processo: modalidades que não são do terceiro setor. */
    public ProcessoCad(Acesso acesso, String[] chave, String id_orgao, int id_exercicio, String editor_externo, String login,
            boolean validarDtHomologa, String id_aplicativo, boolean administrador) {
        // Choosing this overload, the one with the trailing administrador argument, sets
        // terceiroSetor to false.
        this(acesso, chave, id_orgao, id_exercicio, validarDtHomologa, false);
    }

    /** Aberto por ProcessoTerceiroSetor: só as modalidades 11 e 12. */
    public ProcessoCad(Acesso acesso, String[] chave, String id_orgao, int id_exercicio, String editor_externo, String login,
            boolean validarDtHomologa, String id_aplicativo) {
        this(acesso, chave, id_orgao, id_exercicio, validarDtHomologa, true);
    }

    private ProcessoCad(Acesso acesso, String[] chave, String id_orgao, int id_exercicio, boolean validarDtHomologa, boolean terceiroSetor) {
        // Key columns are listed in this order, so chave[1] is the modality. The constructor
        // relies on that index below.
        super(acesso, "LICITACAO_PROCESSO", new String[]{"ID_PROCESSO", "ID_MODALIDADE", "ID_EXERCICIO", "ID_ORGAO"}, chave);
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.validarDtHomologa = validarDtHomologa;
        this.terceiroSetor = terceiroSetor;
        this.modalidadeAtual = chave == null ? null : chave[1].trim();
        // initComponents must run before the fill calls because it creates the combos and fields
        // they use.
        initComponents();
        setRoot(pnlCorpo);
        preencherModalidades();
        preencherComissoes();
        // Starts with the three proponent count fields locked until a caller enables them.
        habilitarCampoPropronenteCheck(false);
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            inserirValoresCampos();
            // Number and modality belong to the key, so they cannot change on an existing row.
            txtNumero.setEditable(false);
            cbModalidade.setEnabled(false);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Com true o pregão presencial entra na lista de modalidades. */
    public void setUtilizarPregaoPresencial(boolean utilizarPregaoPresencial) {
        this.utilizarPregaoPresencial = utilizarPregaoPresencial;
        preencherModalidades();
    }

    /** Libera (ou bloqueia) os campos do número de proponentes habilitados e classificados. */
    public void habilitarCampoPropronenteCheck(boolean habilitar) {
        txtPropronente.setEnabled(habilitar);
        txtHabilitado.setEnabled(habilitar);
        txtClassificado.setEnabled(habilitar);
    }

    private void preencherModalidades() {
        // Kept so that a refill from setUtilizarPregaoPresencial does not lose the user's current
        // choice.
        Object selecionada = cbModalidade.getSelectedItem();
        cbModalidade.removeAllItems();
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement("SELECT ID_MODALIDADE, NOME FROM LICITACAO_MODALIDADE ORDER BY ID_MODALIDADE")) {
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                int id = rs.getInt(1);
                boolean doTerceiroSetor = id == 11 || id == 12;
                // && binds tighter than ||, so the row's own modality always passes. For example,
                // with terceiroSetor false and the pregão flag off, id 11 fails the sector test,
                // id 7 fails the pregão test, and id 3 passes.
                if (String.valueOf(id).equals(modalidadeAtual)
                        || doTerceiroSetor == terceiroSetor && (utilizarPregaoPresencial || id != PREGAO_PRESENCIAL)) {
                    cbModalidade.addItem(new CampoValor(id + " - " + rs.getString(2), String.valueOf(id)));
                }
            }
        } catch (SQLException e) {
            Util.erro("Falha ao buscar as modalidades.", e);
        }
        // On edit, the stored id is selected. On insert, the item chosen before the refill is
        // restored, which is null on the first fill, so nothing is preselected.
        if (modalidadeAtual != null) {
            Util.selecionarItemCombo(modalidadeAtual, cbModalidade);
        } else {
            cbModalidade.setSelectedItem(selecionada);
        }
    }

    private void preencherComissoes() {
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement("SELECT ID_COMISSAO, TIPO_COMISSAO FROM LICITACAO_COMISSAO_SYRIRIA "
                + "WHERE ID_ORGAO = ? ORDER BY ID_COMISSAO")) {
            // The organ id is bound as text, so only that organ's commissions are listed.
            ps.setString(1, id_orgao);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // Each entry shows the id and the extracted type text, and carries the id as its
                // value.
                cbComissao.addItem(new CampoValor(rs.getString(1) + " - " + Util.extrairStr(rs.getString(2)), rs.getString(1)));
            }
        } catch (SQLException e) {
            Util.erro("Falha ao buscar as comissões.", e);
        }
        // No commission is preselected, so the user has to pick one.
        cbComissao.setSelectedIndex(-1);
    }

    private String numero() {
        // The mask separator is removed, so a full entry such as 1234/5678 gives 12345678, the 8
        // characters that salvar requires. A partly typed number comes out shorter.
        return Util.desmascarar("####/####", txtNumero.getText()).trim();
    }

    private static boolean vazia(EddyFormattedTextField campo) {
        // A field counts as empty when nothing is left after its own mask is removed.
        return Util.desmascarar(campo.getMask(), campo.getText()).trim().isEmpty();
    }

    /**
     * Número (8 dígitos), modalidade, processo e objeto são obrigatórios; as datas informadas devem
     * ser válidas. Com validarDtHomologa a homologação não pode anteceder o julgamento.
     */
    @Override
    protected boolean salvar() {
        String erro = null;
        // Checks run in order and only the first failing group is reported. A date error is looked
        // for only once number, modality, process and object are filled.
        if (numero().length() != 8) {
            erro = "Informe o número do processo!";
        } else if (cbModalidade.getSelectedItem() == null) {
            erro = "Informe a modalidade!";
        } else if (txtProcesso.getText().trim().isEmpty() || txtObjeto.getText().trim().isEmpty()) {
            erro = "Informe o processo e o objeto!";
        } else {
            // Blank dates are allowed. If several are invalid, erro is overwritten, so the message
            // shows the last one.
            for (EddyFormattedTextField d : new EddyFormattedTextField[]{txtEdital, txtAbertura, txtJulgamento, txtHomologacao}) {
                if (!vazia(d) && !Util.isDate(d.getText(), acesso.getSgbd())) {
                    erro = "Data inválida: " + d.getText();
                }
            }
            // With validarDtHomologa, a filled homologation needs a filled judgement date that is
            // not later than it. One day earlier fails, and the same day passes because before is
            // strict.
            if (erro == null && validarDtHomologa && !vazia(txtHomologacao)
                    && (vazia(txtJulgamento) || Util.parseBrStrToDate(txtHomologacao.getText()).before(Util.parseBrStrToDate(txtJulgamento.getText())))) {
                erro = "A data de homologação não pode ser anterior à data de julgamento!";
            }
        }
        if (erro != null) {
            Util.mensagemAlerta(erro);
            return false;
        }
        return true;
    }

    /** Na inclusão, o mesmo número não pode repetir na modalidade, exercício e órgão. */
    @Override
    public boolean unico() {
        // On edit the key fields are locked, so the key cannot collide and no query is needed.
        if (!isInsercao()) {
            return true;
        }
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement("SELECT COUNT(*) FROM LICITACAO_PROCESSO "
                + "WHERE ID_PROCESSO = ? AND ID_MODALIDADE = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?")) {
            ps.setString(1, numero());
            // The modality id is bound as an integer, while the number and the organ go in as
            // text.
            ps.setInt(2, Integer.parseInt(((CampoValor) cbModalidade.getSelectedItem()).getId()));
            ps.setInt(3, id_exercicio);
            ps.setString(4, id_orgao);
            ResultSet rs = ps.executeQuery();
            if (rs.next() && rs.getInt(1) > 0) {
                Util.mensagemAlerta("Processo já cadastrado!");
                return false;
            }
        } catch (SQLException e) {
            Util.erro("Falha ao conferir o processo.", e);
            // A database failure counts as not unique, so the save is blocked.
            return false;
        }
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // Exercise and organ come from the constructor, not from widgets, and the int exercise is
        // turned into text.
        return new CampoValor[]{new CampoValor(id_exercicio + "", "ID_EXERCICIO"), new CampoValor(id_orgao, "ID_ORGAO")};
    }

    @Override
    public void fechar() {
        // The form's own close runs first, then the callback, so the caller reacts after the form
        // is shut.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    private void salvarFechar() {
        // When aplicar fails with no message, the validation alert has already been shown and the
        // form just stays open. Only a recorded error message brings up the error dialog.
        if (aplicar()) {
            fechar();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private JLabel rotulo(String texto) {
        JLabel l = new JLabel(texto);
        l.setFont(new Font("Dialog", 1, 11));
        return l;
    }

    private EddyFormattedTextField campo(String mascara, String coluna) {
        EddyFormattedTextField f = new EddyFormattedTextField();
        f.setFont(new Font("Dialog", 0, 11));
        f.setMask(mascara);
        // The widget is named after its LICITACAO_PROCESSO column, as every data widget in
        // initComponents is.
        f.setName(coluna);
        return f;
    }

    private EddyNumericField numerico(String coluna, boolean inteiro) {
        EddyNumericField f = new EddyNumericField();
        f.setFont(new Font("Dialog", 0, 11));
        f.setIntegerOnly(inteiro);
        // Integer fields get an empty decimal format. Money fields show two decimals with
        // grouping, so 1234.5 appears as 1,234.50.
        f.setDecimalFormat(inteiro ? "" : "#,##0.00");
        f.setName(coluna);
        return f;
    }

    private void initComponents() {
        JPanel pnlTopo = new JPanel(new BorderLayout());
        JLabel lblTitulo = new JLabel("Processo de Licitação");
        JSeparator jSeparator1 = new JSeparator();
        pnlCorpo = new JPanel();
        txtNumero = campo("####/####", "ID_PROCESSO");
        cbModalidade = new JComboBox();
        cbModalidade.setName("ID_MODALIDADE");
        txtProcesso = new JTextField();
        txtProcesso.setName("PROCESSO");
        JTextField txtCodigo = new JTextField();
        txtCodigo.setName("CODIGO_SYRIRIA");
        txtObjeto = new JTextArea(3, 20);
        txtObjeto.setName("OBJETO");
        txtObjeto.setLineWrap(true);
        JScrollPane scrlObjeto = new JScrollPane(txtObjeto);
        JComboBox cbTipoObjeto = new JComboBox();
        cbTipoObjeto.setName("TIPO_OBJETO");
        for (String t : new String[]{"Compras e Serviço", "Compras e Serviço de TI", "Obras e Serviços de Engenharia"}) {
            cbTipoObjeto.addItem(new CampoValor(t, t));
        }
        txtEdital = campo("##/##/####", "DT_EDITAL");
        txtAbertura = campo("##/##/####", "DT_ABERTURA");
        txtJulgamento = campo("##/##/####", "DT_JULGAMENTO");
        txtHomologacao = campo("##/##/####", "DT_HOMOLOGACAO");
        EddyNumericField txtEstimado = numerico("VL_ESTIMADO", false);
        EddyNumericField txtLicitado = numerico("VL_LICITADO", false);
        cbComissao = new JComboBox();
        cbComissao.setName("ID_COMISSAO_SYRIRIA");
        JCheckBox chkRegistroPreco = new JCheckBox("Registro de preço");
        chkRegistroPreco.setName("REGISTRO_PRECO");
        chkRegistroPreco.setBackground(new Color(250, 250, 250));
        txtPropronente = numerico("NUMERO_PROPRONENTE", true);
        txtHabilitado = numerico("QTD_PROPRONENTE_HABILITADO", true);
        txtClassificado = numerico("QTD_PROPRONENTE_CLASSIFICADO", true);
        // Each row holds label, field, label, field. Blank JLabels fill unused cells so every row
        // has exactly the four entries the layout loop indexes.
        Component[][] linhas = {
            {rotulo("Número:"), txtNumero, rotulo("Modalidade:"), cbModalidade},
            {rotulo("Processo:"), txtProcesso, rotulo("Código tribunal:"), txtCodigo},
            {rotulo("Objeto:"), scrlObjeto, rotulo("Tipo do objeto:"), cbTipoObjeto},
            {rotulo("Data do edital:"), txtEdital, rotulo("Data de abertura:"), txtAbertura},
            {rotulo("Data do julgamento:"), txtJulgamento, rotulo("Data de homologação:"), txtHomologacao},
            {rotulo("Valor estimado:"), txtEstimado, rotulo("Valor licitado:"), txtLicitado},
            {rotulo("Comissão:"), cbComissao, new JLabel(), chkRegistroPreco},
            {rotulo("Nº proponentes:"), txtPropronente, rotulo("Habilitados:"), txtHabilitado},
            {new JLabel(), new JLabel(), rotulo("Classificados:"), txtClassificado}};
        JPanel pnlBaixo = new JPanel();
        JSeparator jSeparator2 = new JSeparator();
        JButton btnSalvarFechar = new JButton("Salvar & Fechar");
        JButton btnCancelar = new JButton("Cancelar");

        setLayout(new BorderLayout());
        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));
        lblTitulo.setFont(new Font("Dialog", 1, 11));
        lblTitulo.setForeground(new Color(0, 102, 51));
        jSeparator1.setForeground(new Color(0, 102, 0));
        pnlTopo.add(lblTitulo, BorderLayout.CENTER);
        pnlTopo.add(jSeparator1, BorderLayout.SOUTH);
        add(pnlTopo, BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));
        GroupLayout l = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(l);
        GroupLayout.ParallelGroup[] colunas = {l.createParallelGroup(GroupLayout.TRAILING), l.createParallelGroup(GroupLayout.LEADING),
            l.createParallelGroup(GroupLayout.TRAILING), l.createParallelGroup(GroupLayout.LEADING)};
        GroupLayout.SequentialGroup vertical = l.createSequentialGroup().addContainerGap();
        for (Component[] linha : linhas) {
            GroupLayout.ParallelGroup v = l.createParallelGroup(GroupLayout.LEADING);
            // Even indexes go to the right-aligned label columns at natural width. Odd indexes go
            // to field columns that start at 200 and may stretch.
            for (int c = 0; c < 4; c++) {
                if (c % 2 == 0) {
                    colunas[c].add(linha[c]);
                } else {
                    colunas[c].add(linha[c], GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE);
                }
                // Each row is one parallel group at preferred height, so rows never stretch
                // vertically. Spare space goes to the final container gap.
                v.add(linha[c], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
            }
            vertical.add(v).addPreferredGap(LayoutStyle.RELATED);
        }
        // There is a small gap between each label and its field, and a wider unrelated gap between
        // the two label-field pairs.
        l.setHorizontalGroup(l.createSequentialGroup().addContainerGap()
            .add(colunas[0]).addPreferredGap(LayoutStyle.RELATED).add(colunas[1]).addPreferredGap(LayoutStyle.UNRELATED)
            .add(colunas[2]).addPreferredGap(LayoutStyle.RELATED).add(colunas[3]).addContainerGap());
        l.setVerticalGroup(vertical.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));
        jSeparator2.setForeground(new Color(0, 102, 0));
        btnSalvarFechar.setFont(new Font("Dialog", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                salvarFechar();
            }
        });
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Cancel skips salvar and aplicar, but fechar still runs the callback.
                fechar();
            }
        });
        GroupLayout b = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(b);
        b.setHorizontalGroup(b.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
            .add(b.createSequentialGroup().addContainerGap().add(btnSalvarFechar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        b.setVerticalGroup(b.createParallelGroup(GroupLayout.LEADING)
            .add(b.createSequentialGroup().add(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(b.createParallelGroup(GroupLayout.BASELINE).add(btnSalvarFechar).add(btnCancelar)).addContainerGap()));
        add(pnlBaixo, BorderLayout.SOUTH);
    }

    /**
     * These are assigned in initComponents, so they are null until the constructor has called it.
     */
    private JComboBox cbComissao;
    private JComboBox cbModalidade;
    private JPanel pnlCorpo;
    private EddyFormattedTextField txtAbertura;
    private EddyNumericField txtClassificado;
    private EddyFormattedTextField txtEdital;
    private EddyNumericField txtHabilitado;
    private EddyFormattedTextField txtHomologacao;
    private EddyFormattedTextField txtJulgamento;
    private EddyFormattedTextField txtNumero;
    private JTextArea txtObjeto;
    private JTextField txtProcesso;
    private EddyNumericField txtPropronente;
}
