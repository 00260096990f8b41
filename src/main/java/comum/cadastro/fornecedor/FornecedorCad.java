/*
 * Edits a supplier, a row of FORNECEDOR, through the ModeloCadastro base. The base receives the
 * table, the two key columns and, in change mode, the key values, and binds each field by its
 * component name. On insert, camposExtrasInserir generates the next ID_FORNECEDOR for the órgão.
 * aplicar then hands that key to the tabs and enables them. On a later save, aplicar writes the
 * tabs on one separate transaction after the base save. id_fornecedor is shared by the form, the
 * duplicate-document check and all tabs; novoRegistro clears it for the next record. In read-only
 * mode the fields are locked and the buttons are hidden.
 */
package comum.cadastro.fornecedor;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyConnection;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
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
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Cadastro do credor/fornecedor (FORNECEDOR, chave ID_FORNECEDOR e ID_ORGAO, numerado por órgão).
 * As abas Documentos, CNAE, Contas bancárias, Penalidades, Grupos de atividade e Atividades
 * trabalham sobre o fornecedor já gravado: na inclusão ficam desativadas até o primeiro "Salvar",
 * que passa a chave a elas; depois, cada gravação salva o fornecedor e, numa transação, as abas.
 * As contas bancárias e os CNAE da grade são gravados pelas próprias abas, linha a linha. Em
 * consulta (ConsultaFornecedor) os campos ficam só para leitura e os botões de gravar somem.
 * ID_TIPO 1 é pessoa jurídica (CNPJ) e 2 pessoa física (CPF), como em rcms.Fornecedor.
 */
@SuppressWarnings("serial")
public class FornecedorCad extends ModeloCadastro {

    /**
     * Items of the UF combo; each CampoValor uses the state code as both text and id.
     */
    private static final String[] UFS = {"AC", "AL", "AM", "AP", "BA", "CE", "DF", "ES", "GO", "MA", "MG", "MS", "MT", "PA", "PB", "PE",
        "PI", "PR", "RJ", "RN", "RS", "RO", "RR", "SC", "SE", "SP", "TO"};

    private Acesso acesso;
    private String id_orgao;
    /**
     * Written to COMP_CADASTRO on insert only.
     */
    private int competencia;
    /**
     * When true, salvar also requires address, number, neighbourhood, city and UF.
     */
    private boolean campos_complementares;
    /**
     * Set only by the insert constructor, so it stays false in change mode. When true, salvar
     * requires PIS/PASEP for type 2.
     */
    private boolean validarPasep;
    /**
     * Read-only flag passed to each tab when initComponents builds it.
     */
    private boolean consulta;
    /**
     * Key shared with the tabs. It is null until the first save in insert mode and comes from
     * chave[0] in change mode.
     */
    private Integer id_fornecedor;
    /**
     * Optional; fechar runs it after the base close.
     */
    private Callback callback;

    /** Inclusão. */
    public FornecedorCad(Acesso acesso, String id_orgao, int competencia, boolean campos_complementares, String usuario, boolean validarPasep) {
        // A null key starts the base in insert mode.
        super(acesso, "FORNECEDOR", new String[]{"ID_FORNECEDOR", "ID_ORGAO"}, null);
        iniciar(acesso, id_orgao, competencia, campos_complementares, false);
        this.validarPasep = validarPasep;
        // Tabs stay disabled until the first successful save gives them a supplier key.
        desativarAbas();
    }

    /** Alteração, ou consulta quando somenteLeitura (ConsultaFornecedor). */
    public FornecedorCad(Acesso acesso, String[] chave, String id_orgao, int competencia, boolean campos_complementares, boolean somenteLeitura,
            String usuario) {
        super(acesso, "FORNECEDOR", new String[]{"ID_FORNECEDOR", "ID_ORGAO"}, chave);
        iniciar(acesso, id_orgao, competencia, campos_complementares, somenteLeitura);
        // Runs after the combos are filled, so selecionarMascara can read the loaded type and
        // reformat the loaded document.
        inserirValoresCampos();
        selecionarMascara();
        // chave[0] must be an integer once trimmed; otherwise Integer.valueOf throws here.
        id_fornecedor = Integer.valueOf(chave[0].trim());
        txtCodigo.setText(chave[0].trim());
        // Gives the tabs the key and enables them before any read-only lockdown.
        carregarAbas();
        if (somenteLeitura) {
            somenteLeitura(pnlCorpo);
            btnSalvar.setVisible(false);
            btnIncluir.setVisible(false);
            btnSalvarFechar.setVisible(false);
            // Hides all four buttons, so nothing in this form can save.
            btnCancelar.setVisible(false);
        }
    }

    /**
     * acesso, id_orgao and consulta are set before initComponents because the tabs are built there
     * from them. setRoot and preencherCombos then use the panel and combos that initComponents
     * created.
     */
    private void iniciar(Acesso acesso, String id_orgao, int competencia, boolean campos_complementares, boolean consulta) {
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.competencia = competencia;
        this.campos_complementares = campos_complementares;
        this.consulta = consulta;
        initComponents();
        setRoot(pnlCorpo);
        preencherCombos();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void preencherCombos() {
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement("SELECT ID_TIPO, NOME FROM FORNECEDOR_TIPO ORDER BY 1")) {
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // The combo shows the type name and keeps ID_TIPO as the item id, which getTipo
                // parses.
                txtTipo.addItem(new CampoValor(rs.getString(2), rs.getString(1)));
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao listar os tipos de fornecedor.", ex);
        }
        for (String uf : UFS) {
            txtUF.addItem(new CampoValor(uf, uf));
        }
        // Both combos start with nothing selected; salvar requires a type, and a UF only when
        // complementary fields are required.
        txtTipo.setSelectedIndex(-1);
        txtUF.setSelectedIndex(-1);
    }

    private int getTipo() {
        // Returns 0 when no type is selected, so neither the CNPJ nor the CPF rules apply.
        return txtTipo.getSelectedItem() == null ? 0 : Util.extrairInteiro(((CampoValor) txtTipo.getSelectedItem()).getId());
    }

    /** CNPJ para pessoa jurídica, CPF para pessoa física e 18 dígitos livres para os demais tipos. */
    private void selecionarMascara() {
        // Digits are read before the mask changes and written back after, so switching type keeps
        // what was typed.
        String digitos = getDocumento();
        txtCPFCNPJ.setMask(null);
        // Type 1 gives ##.###.###/####-##, type 2 gives ###.###.###-##, and 0 or any other type
        // gives 18 plain digits.
        txtCPFCNPJ.setMask(getTipo() == 1 ? "##.###.###/####-##" : getTipo() == 2 ? "###.###.###-##" : "##################");
        txtCPFCNPJ.setText(digitos);
    }

    private String getDocumento() {
        // Every non-digit is dropped, e.g. 11.222.333/0001-44 gives 11222333000144.
        return txtCPFCNPJ.getText().replaceAll("[^0-9]", "");
    }

    /**
     * Each tab receives the key; tab 0, "Dados", is always enabled, so the loop starts at 1.
     */
    private void carregarAbas() {
        documentos.setId_fornecedor(id_fornecedor);
        cnae.setId_fornecedor(id_fornecedor);
        contaBancaria.setId_fornecedor(id_fornecedor);
        penalidades.setId_fornecedor(id_fornecedor);
        grupos.setId_fornecedor(id_fornecedor);
        atividades.setId_fornecedor(id_fornecedor);
        for (int i = 1; i < abas.getTabCount(); i++) {
            abas.setEnabledAt(i, true);
        }
    }

    /** Depois de "Salvar & Novo": formulário e abas limpos, abas desativadas até o próximo "Salvar". */
    private void novoRegistro() {
        // Clearing the base key and id_fornecedor returns the form to insert mode, so the next
        // aplicar inserts a new supplier.
        setChaveValor(null);
        id_fornecedor = null;
        Util.limparCampos(pnlCorpo);
        txtCodigo.setText("");
        documentos.limpar();
        cnae.limpar();
        contaBancaria.limpar();
        penalidades.limpar();
        grupos.limpar();
        atividades.limpar();
        desativarAbas();
    }

    private void desativarAbas() {
        // Tab 0 is selected first, so the visible tab is never one of those being disabled.
        abas.setSelectedIndex(0);
        for (int i = 1; i < abas.getTabCount(); i++) {
            abas.setEnabledAt(i, false);
        }
        txtNome.requestFocus();
    }

    /**
     * Text components become non-editable, and combos and checkboxes are disabled. Other
     * containers are searched recursively; buttons are left as they are.
     */
    private static void somenteLeitura(Container c) {
        for (Component filho : c.getComponents()) {
            if (filho instanceof JTextComponent) {
                ((JTextComponent) filho).setEditable(false);
            } else if (filho instanceof JComboBox || filho instanceof JCheckBox) {
                filho.setEnabled(false);
            } else if (filho instanceof Container) {
                somenteLeitura((Container) filho);
            }
        }
    }

    /** O CPF/CNPJ não pode repetir entre os fornecedores do órgão, exceto o próprio. */
    private boolean documentoCadastrado(String documento) throws SQLException {
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(
                "SELECT COUNT(*) FROM FORNECEDOR WHERE CPF_CNPJ = ? AND ID_ORGAO = ? AND ID_FORNECEDOR <> ?")) {
            ps.setString(1, documento);
            ps.setString(2, id_orgao);
            // -1 on insert, so every supplier of the órgão counts; in change mode the supplier
            // itself is left out.
            ps.setInt(3, id_fornecedor == null ? -1 : id_fornecedor);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1) > 0;
        }
    }

    /** Como em ClienteCad: só a primeira falha é exibida. */
    public boolean salvar() {
        // Checks in this order: type, name, CNPJ or CPF by type, duplicate document, PIS/PASEP,
        // then complementary fields.
        String documento = getDocumento();
        if (txtTipo.getSelectedIndex() == -1) {
            Util.mensagemAlerta("É necessário selecionar um tipo de pessoa!");
            return false;
        }
        if (txtNome.getText().trim().isEmpty()) {
            Util.mensagemAlerta("É necessário digitar o nome/razão social!");
            return false;
        }
        // Types other than 1 and 2 skip the document validity check.
        if (getTipo() == 1 && !Util.cnpjValido(documento)) {
            Util.mensagemAlerta("CNPJ inválido!");
            return false;
        }
        if (getTipo() == 2 && !Util.cpfValido(documento)) {
            Util.mensagemAlerta("CPF inválido!");
            return false;
        }
        try {
            // An empty document is not checked for duplicates.
            if (!documento.isEmpty() && documentoCadastrado(documento)) {
                Util.mensagemAlerta("O CPF/CNPJ digitado já foi utilizado em outro cadastro!");
                return false;
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao verificar o CPF/CNPJ.", ex);
            return false;
        }
        if (validarPasep && getTipo() == 2 && txtPis.getText().trim().isEmpty()) {
            Util.mensagemAlerta("É necessário digitar o PIS/PASEP!");
            return false;
        }
        if (campos_complementares) {
            // Fields and message phrases are paired by index; the first blank field is reported.
            JComponent[] campos = {txtEndereco, txtNumero, txtBairro, txtCidade};
            String[] nomes = {"um endereço", "o número do endereço", "um bairro", "uma cidade"};
            for (int i = 0; i < campos.length; i++) {
                if (((JTextComponent) campos[i]).getText().trim().isEmpty()) {
                    Util.mensagemAlerta("É necessário digitar " + nomes[i] + "!");
                    return false;
                }
            }
            if (txtUF.getSelectedIndex() == -1) {
                Util.mensagemAlerta("É necessário selecionar uma UF!");
                return false;
            }
        }
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // Keys are numbered per órgão: gerarChave is limited by the quoted ID_ORGAO. The key is
        // kept in id_fornecedor so that aplicar can pass it to the tabs.
        id_fornecedor = acesso.gerarChave("FORNECEDOR", "ID_FORNECEDOR", "ID_ORGAO = " + Util.quotarStr(id_orgao));
        return new CampoValor[]{new CampoValor(String.valueOf(id_fornecedor), "ID_FORNECEDOR"), new CampoValor(id_orgao, "ID_ORGAO"),
            new CampoValor(String.valueOf(competencia), "COMP_CADASTRO"), new CampoValor(Util.hoje(), "DT_INCLUSAO")};
    }

    /**
     * Na inclusão, passa a chave nova às abas; na alteração, grava as abas numa transação (as
     * linhas de CNAE vindas da consulta do CNPJ entram por salvarAtualizarCnae).
     */
    @Override
    public boolean aplicar() {
        // Read before the base save, because afterwards the form must know whether it was
        // inserting.
        boolean insercao = isInsercao();
        if (!super.aplicar()) {
            if (insercao) {
                // A failed insert discards the generated key, so documentoCadastrado and the next
                // attempt treat the form as new again.
                id_fornecedor = null;
            }
            return false;
        }
        // Stores the new id and the quoted órgão as the base key and shows the id in the code
        // field.
        setChaveValor(new String[]{String.valueOf(id_fornecedor), Util.quotarStr(id_orgao)});
        txtCodigo.setText(String.valueOf(id_fornecedor));
        if (insercao) {
            // On insert the tabs are only given the key and enabled; nothing in them is saved yet.
            carregarAbas();
            return true;
        }
        // Tab writes go on one new transaction, so they are committed or rolled back together.
        EddyConnection c = acesso.novaTransacao();
        try {
            acesso.getEddyConexao().commit();
            documentos.salvar(c);
            // CNAE rows are written through salvarAtualizarCnae with the supplier key.
            cnae.salvarAtualizarCnae(id_fornecedor, c);
            penalidades.salvar(c);
            grupos.salvar(c);
            atividades.salvar(c);
            c.commit();
            return true;
        } catch (SQLException | RuntimeException ex) {
            try {
                c.rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // An IllegalArgumentException's message is shown as a warning; any other failure is
            // shown as an error.
            if (ex instanceof IllegalArgumentException) {
                Util.mensagemAlerta(ex.getMessage());
            } else {
                Util.erro("Falha ao salvar as abas do fornecedor.", ex);
            }
            return false;
        } finally {
            try {
                c.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void fechar() {
        // The callback runs after the base close.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    private void initComponents() {
        abas = new JTabbedPane();
        pnlCorpo = new JPanel();
        txtCodigo = new JTextField();
        txtTipo = new JComboBox();
        txtCPFCNPJ = new EddyFormattedTextField();
        txtNome = new JTextField();
        txtFantasia = new JTextField();
        txtCPFCNPJSOCIO = new JTextField();
        txtDDD = new JTextField();
        txtFone = new JTextField();
        txtFax = new JTextField();
        txtEndereco = new JTextField();
        txtNumero = new EddyNumericField();
        txtBairro = new JTextField();
        txtCidade = new JTextField();
        txtCEP = new EddyFormattedTextField();
        txtUF = new JComboBox();
        txtSalario = new JTextField();
        txtInscMunicipal = new JTextField();
        txtInscEstadual = new JTextField();
        txtEmail = new JTextField();
        txtUrl = new JTextField();
        txtAtividade = new JTextField();
        txtHistorico1 = new JTextField();
        txtPis = new JTextField();
        chkMei = new JCheckBox("Microempreendedor individual");
        chkInativo = new JCheckBox("Inativo");
        // Each tab gets the acesso, id_orgao and consulta that iniciar set before calling
        // initComponents.
        documentos = new Documentos(acesso, id_orgao, consulta);
        cnae = new FornecedorCnae(acesso, id_orgao, consulta);
        contaBancaria = new FornecedorContaBancaria(acesso, id_orgao, consulta);
        penalidades = new Penalidades(acesso, id_orgao, consulta);
        grupos = new GruposAtividade(acesso, id_orgao, consulta);
        atividades = new Atividades(acesso, id_orgao, consulta);
        btnSalvar = new JButton("Salvar");
        btnIncluir = new JButton("Salvar & Novo");
        btnSalvarFechar = new JButton("Salvar & Fechar");
        btnCancelar = new JButton("Cancelar");

        setLayout(new BorderLayout());
        add(montarTopo("Dados do Credor/Fornecedor"), BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));
        txtCodigo.setEditable(false);
        txtTipo.setName("ID_TIPO");
        // Changing the type applies the matching document mask immediately.
        txtTipo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selecionarMascara();
            }
        });
        txtCPFCNPJ.setName("CPF_CNPJ");
        txtNome.setName("NOME");
        txtFantasia.setName("FANTASIA");
        txtCPFCNPJSOCIO.setName("CPF_CNPJ_SOCIO");
        txtDDD.setName("FONE_DDD");
        txtFone.setName("FONE");
        txtFax.setName("FAX");
        txtEndereco.setName("ENDERECO");
        txtNumero.setName("NUMERO");
        // Integer-only with no decimal format, so the address number holds whole numbers only.
        txtNumero.setIntegerOnly(true);
        txtNumero.setDecimalFormat("");
        txtBairro.setName("BAIRRO");
        txtCidade.setName("CIDADE");
        txtCEP.setMask("#####-###");
        txtCEP.setName("CEP");
        txtUF.setName("ESTADO");
        txtSalario.setName("SALARIO");
        txtInscMunicipal.setName("INS_MUNICIPAL");
        txtInscEstadual.setName("INS_ESTADUAL");
        txtEmail.setName("E_MAIL");
        txtUrl.setName("URL");
        txtAtividade.setName("ATIVIDADE");
        txtHistorico1.setName("HISTORICO");
        txtPis.setName("PIS");
        chkMei.setName("MEI");
        chkInativo.setName("INATIVO");
        chkMei.setOpaque(false);
        chkInativo.setOpaque(false);
        // 25 labels, fields and widths aligned by index; the two blank labels belong to the
        // checkboxes, which carry their own text.
        montarCorpo(pnlCorpo,
                new String[]{"Código:", "Tipo de pessoa:", "CPF/CNPJ:", "Nome/Razão social:", "Fantasia:", "CPF/CNPJ do sócio:", "DDD:",
                    "Telefone:", "Fax:", "Endereço:", "Número:", "Bairro:", "Cidade:", "CEP:", "UF:", "Salário/Renda:", "Inscrição municipal:",
                    "Inscrição estadual:", "E-mail:", "Homepage:", "Atividade:", "Finalidade:", "PIS/PASEP:", "", ""},
                new JComponent[]{txtCodigo, txtTipo, txtCPFCNPJ, txtNome, txtFantasia, txtCPFCNPJSOCIO, txtDDD, txtFone, txtFax, txtEndereco,
                    txtNumero, txtBairro, txtCidade, txtCEP, txtUF, txtSalario, txtInscMunicipal, txtInscEstadual, txtEmail, txtUrl,
                    txtAtividade, txtHistorico1, txtPis, chkMei, chkInativo},
                new int[]{80, 250, 150, 450, 450, 150, 40, 120, 120, 450, 80, 250, 250, 90, 60, 120, 150, 150, 300, 300, 300, 450, 150, 250, 100});
        // "Dados" must stay tab 0, because carregarAbas and desativarAbas toggle only tabs from
        // index 1.
        abas.addTab("Dados", pnlCorpo);
        abas.addTab("Documentos", documentos);
        abas.addTab("CNAE", cnae);
        abas.addTab("Contas bancárias", contaBancaria);
        abas.addTab("Penalidades", penalidades);
        abas.addTab("Grupos de atividade", grupos);
        abas.addTab("Atividades", atividades);
        add(abas, BorderLayout.CENTER);

        btnSalvar.setMnemonic('S');
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // On failure, the base's last error is shown only when one was recorded.
                if (!aplicar() && getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar.", getUltimaMsgErro());
                }
            }
        });
        btnIncluir.setMnemonic('O');
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (aplicar()) {
                    // After a successful save, clears the form and disables the tabs for another
                    // supplier, keeping the panel open.
                    novoRegistro();
                } else if (getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar.", getUltimaMsgErro());
                }
            }
        });
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The form closes only when aplicar succeeds.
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
        add(montarBaixo(btnSalvar, btnIncluir, btnSalvarFechar, btnCancelar), BorderLayout.SOUTH);
    }

    /** Faixa do título com a linha verde abaixo, como nos formulários irmãos. */
    private static JPanel montarTopo(String titulo) {
        JPanel pnlTopo = new JPanel();
        JLabel lblTitulo = new JLabel(titulo);
        JSeparator separador = new JSeparator();
        pnlTopo.setBackground(new Color(250, 250, 250));
        // A bold 11-point title over a green separator 5 pixels tall that stretches with the
        // panel.
        lblTitulo.setFont(new Font("Dialog", 1, 11));
        separador.setForeground(new Color(0, 102, 0));
        GroupLayout layout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup().addContainerGap().add(lblTitulo).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(separador, GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup().addContainerGap().add(lblTitulo).addPreferredGap(LayoutStyle.UNRELATED)
                .add(separador, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE)));
        return pnlTopo;
    }

    /** Faixa dos botões, separada do corpo por uma linha, com os botões na ordem dada. */
    private static JPanel montarBaixo(JButton... botoes) {
        JPanel pnlBaixo = new JPanel();
        JSeparator separador = new JSeparator();
        pnlBaixo.setBackground(new Color(255, 255, 255));
        separador.setForeground(new Color(0, 102, 0));
        GroupLayout layout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(layout);
        GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup().addContainerGap();
        GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.BASELINE);
        // Buttons are placed left to right in argument order with small gaps between them;
        // leftover width goes to the right.
        for (JButton b : botoes) {
            b.setBackground(new Color(204, 204, 204));
            b.setFont(new Font("Dialog", 0, 11));
            horizontal.add(b).addPreferredGap(LayoutStyle.RELATED);
            vertical.add(b);
        }
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(separador, GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE)
            .add(horizontal.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup().add(separador, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED).add(vertical).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        return pnlBaixo;
    }

    /** Uma linha por campo: o rótulo à esquerda e o campo, com a largura dada, à direita. */
    private static void montarCorpo(JPanel painel, String[] rotulos, JComponent[] campos, int[] larguras) {
        // Two columns, labels and fields, with each label and its field on one baseline-aligned
        // row.
        GroupLayout layout = new GroupLayout(painel);
        painel.setLayout(layout);
        GroupLayout.ParallelGroup colRotulos = layout.createParallelGroup(GroupLayout.LEADING);
        GroupLayout.ParallelGroup colCampos = layout.createParallelGroup(GroupLayout.LEADING);
        GroupLayout.SequentialGroup linhas = layout.createSequentialGroup().addContainerGap();
        // Driven by campos.length, so rotulos and larguras need at least as many entries as
        // campos.
        for (int i = 0; i < campos.length; i++) {
            JLabel rotulo = new JLabel(rotulos[i]);
            rotulo.setFont(new Font("Dialog", 1, 11));
            campos[i].setFont(new Font("Dialog", 0, 11));
            colRotulos.add(rotulo);
            // The same value as minimum, preferred and maximum size fixes each field's width at
            // its given number.
            colCampos.add(campos[i], GroupLayout.PREFERRED_SIZE, larguras[i], GroupLayout.PREFERRED_SIZE);
            linhas.add(layout.createParallelGroup(GroupLayout.BASELINE).add(rotulo)
                    .add(campos[i], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED);
        }
        layout.setHorizontalGroup(layout.createSequentialGroup().addContainerGap().add(colRotulos)
            .addPreferredGap(LayoutStyle.UNRELATED).add(colCampos).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(linhas.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    }

    private JTabbedPane abas;
    private Atividades atividades;
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private JButton btnSalvarFechar;
    private JCheckBox chkInativo;
    private JCheckBox chkMei;
    private FornecedorCnae cnae;
    private FornecedorContaBancaria contaBancaria;
    private Documentos documentos;
    private GruposAtividade grupos;
    private Penalidades penalidades;
    private JPanel pnlCorpo;
    public JTextField txtAtividade;
    public JTextField txtBairro;
    public EddyFormattedTextField txtCEP;
    public EddyFormattedTextField txtCPFCNPJ;
    public JTextField txtCPFCNPJSOCIO;
    public JTextField txtCidade;
    private JTextField txtCodigo;
    public JTextField txtDDD;
    public JTextField txtEmail;
    public JTextField txtEndereco;
    public JTextField txtFantasia;
    public JTextField txtFax;
    public JTextField txtFone;
    public JTextField txtHistorico1;
    public JTextField txtInscEstadual;
    public JTextField txtInscMunicipal;
    public JTextField txtNome;
    public EddyNumericField txtNumero;
    public JTextField txtPis;
    public JTextField txtSalario;
    public JComboBox txtTipo;
    public JComboBox txtUF;
    public JTextField txtUrl;
}
