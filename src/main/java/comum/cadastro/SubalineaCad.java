/*
 * Edits one sub-alínea, a row of CONTABIL_RECEITA in a given exercise. With no key the form
 * inserts; with a key it updates that row. The constructor builds the fields, loads the exercise's
 * level-5 alíneas into the combo and, in change mode, reads the row into the form. aplicar checks
 * the code, the description, the alínea, that the code is unique in the exercise and that the
 * typed account exists. gravar then writes the row in a new transaction. insercao and
 * chave_primaria_valor drive these steps; novoRegistro resets them for "Salvar & Novo", and fechar
 * returns control to the owning Subalinea.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyConnection;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Formulário de uma sub-alínea: linha de CONTABIL_RECEITA com NIVEL 6 do exercício, chave
 * ID_REGRECEITA, cujo ID_PARENTE é a alínea (NIVEL 5). A conta contábil é digitada pelo código
 * (ID_PLANO) e gravada como ID_REGPLANO do exercício. F5 fecha e F6 salva, como em FonteCad.
 */
@SuppressWarnings("serial")
public class SubalineaCad extends JPanel {

    private Subalinea pai;
    private Callback callback;
    private Acesso acesso;
    /**
     * Written only on insert, into ID_PORTARIA.
     */
    private String id_portaria;
    private int id_exercicio;
    /**
     * True when the form was built without a key. Selects INSERT or UPDATE in gravar and the key
     * that unico leaves out.
     */
    private boolean insercao;
    /**
     * Holds ID_REGRECEITA as text in element 0. Each use trims and parses it, so it must hold an
     * integer.
     */
    private String[] chave_primaria_valor;

    public SubalineaCad(Subalinea pai, Callback callback, Acesso acesso, String id_portaria, int id_exercicio, String id_orgao) {
        this(pai, callback, acesso, null, id_portaria, id_exercicio, id_orgao);
    }

    public SubalineaCad(Subalinea pai, Callback callback, Acesso acesso, String[] chave, String id_portaria, int id_exercicio,
            String id_orgao) {
        this.pai = pai;
        this.callback = callback;
        this.acesso = acesso;
        this.id_portaria = id_portaria;
        this.id_exercicio = id_exercicio;
        this.insercao = chave == null;
        this.chave_primaria_valor = chave;
        initComponents();
        // Alíneas are loaded before the row is read so that exibirDadosItem can select the stored
        // ID_PARENTE in the combo.
        preencherAlineas();
        if (!insercao) {
            exibirDadosItem();
        }
    }

    private void preencherAlineas() {
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(
                "SELECT ID_REGRECEITA, ID_RECEITA, NOME FROM CONTABIL_RECEITA WHERE NIVEL = 5 AND ID_EXERCICIO = ? ORDER BY ID_RECEITA")) {
            ps.setInt(1, id_exercicio);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // Each item shows the masked code and the name, and carries ID_REGRECEITA as its
                // id; gravar parses that id back into ID_PARENTE.
                txtAlinea.addItem(new CampoValor(Util.mascarar(Receita.mascara, rs.getString(2)) + " - " + rs.getString(3), rs.getString(1)));
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao listar as alíneas.", ex);
        }
        // Starts with nothing selected, so on insert aplicar requires the user to pick an alínea.
        txtAlinea.setSelectedIndex(-1);
    }

    private void exibirDadosItem() {
        // The LEFT JOIN keeps a sub-alínea that has no account; ID_PLANO is then null and the
        // account field is left empty.
        String sql = "SELECT R.ID_RECEITA, R.NOME, R.ID_PARENTE, P.ID_PLANO, R.ID_RECEITA_SIOPE FROM CONTABIL_RECEITA R\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO WHERE R.ID_REGRECEITA = ?";
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(sql)) {
            ps.setInt(1, Integer.parseInt(chave_primaria_valor[0].trim()));
            ResultSet rs = ps.executeQuery();
            // If no row matches the key, the fields stay as built.
            if (rs.next()) {
                txtCodigo.setText(rs.getString(1));
                txtNome.setText(rs.getString(2));
                Util.selecionarItemCombo(rs.getString(3), txtAlinea);
                txtConta.setText(rs.getString(4));
                txtSiope.setText(rs.getString(5));
            }
        } catch (SQLException ex) {
            Util.erro("Não foi possível ler a sub-alínea.", ex);
        }
    }

    private String getCodigo() {
        // The code is compared and stored without the punctuation of Receita.mascara.
        return Util.desmascarar(Receita.mascara, txtCodigo.getText()).trim();
    }

    /** ID_REGPLANO da conta digitada no exercício; null sem conta e -1 quando não existe. */
    private Integer getIdRegplano() throws SQLException {
        // Dots are stripped before the lookup, so 1.1.2 and 112 look up the same ID_PLANO.
        String conta = txtConta.getText().replace(".", "").trim();
        if (conta.isEmpty()) {
            return null;
        }
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(
                "SELECT ID_REGPLANO FROM CONTABIL_PLANO_CONTA WHERE ID_PLANO = ? AND ID_EXERCICIO = ?")) {
            ps.setString(1, conta);
            ps.setInt(2, id_exercicio);
            ResultSet rs = ps.executeQuery();
            // -1 means an account was typed but not found, as opposed to null, which means no
            // account; aplicar rejects only -1.
            return rs.next() ? rs.getInt(1) : -1;
        }
    }

    /** O código não pode repetir entre as receitas do exercício, salvo a própria linha. */
    public boolean unico() throws SQLException {
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(
                "SELECT COUNT(*) FROM CONTABIL_RECEITA WHERE ID_RECEITA = ? AND ID_EXERCICIO = ? AND ID_REGRECEITA <> ?")) {
            ps.setString(1, getCodigo());
            ps.setInt(2, id_exercicio);
            // On insert the excluded key is -1. On change it is the row's own key, so saving a row
            // with its own unchanged code is not a duplicate.
            ps.setInt(3, insercao ? -1 : Integer.parseInt(chave_primaria_valor[0].trim()));
            ResultSet rs = ps.executeQuery();
            // COUNT(*) yields exactly one row, so next() is not checked.
            rs.next();
            return rs.getInt(1) == 0;
        }
    }

    /** Valida e grava; a primeira falha é a única mensagem exibida. */
    public boolean aplicar() {
        try {
            if (getCodigo().isEmpty()) {
                Util.mensagemAlerta("É necessário digitar um código para a sub-alínea!");
                return false;
            }
            if (txtNome.getText().trim().isEmpty()) {
                Util.mensagemAlerta("É necessário digitar uma descrição para a sub-alínea!");
                return false;
            }
            if (txtAlinea.getSelectedIndex() == -1) {
                Util.mensagemAlerta("Selecione a alínea da sub-alínea!");
                return false;
            }
            if (!unico()) {
                Util.mensagemAlerta("Essa sub-alínea já está cadastrada!");
                return false;
            }
            // Runs only after the earlier checks pass. A null result reaches gravar and is written
            // as NULL.
            Integer id_regplano = getIdRegplano();
            if (id_regplano != null && id_regplano == -1) {
                Util.mensagemAlerta("Conta contábil não encontrada no exercício!");
                return false;
            }
            gravar(id_regplano);
            return true;
        } catch (SQLException ex) {
            Util.erro("Falha ao salvar!", ex);
            return false;
        }
    }

    private void gravar(Integer id_regplano) throws SQLException {
        // A separate transaction connection: committed on success, rolled back before any
        // SQLException is rethrown, and closed in every case.
        EddyConnection c = acesso.novaTransacao();
        try {
            // Both statements bind parameters 1–6 in the same order. INSERT also binds the
            // exercise and the portaria and fixes NIVEL 6 and ATIVO 'S'.
            String sql = insercao
                    ? "INSERT INTO CONTABIL_RECEITA (ID_RECEITA, NOME, ID_PARENTE, ID_REGPLANO, ID_RECEITA_SIOPE, ID_REGRECEITA, NIVEL, ID_EXERCICIO, ID_PORTARIA, ATIVO) VALUES (?, ?, ?, ?, ?, ?, 6, ?, ?, 'S')"
                    : "UPDATE CONTABIL_RECEITA SET ID_RECEITA = ?, NOME = ?, ID_PARENTE = ?, ID_REGPLANO = ?, ID_RECEITA_SIOPE = ? WHERE ID_REGRECEITA = ?";
            PreparedStatement ps = c.prepareStatement(sql);
            ps.setString(1, getCodigo());
            ps.setString(2, txtNome.getText().trim());
            // The selected item's id is the alínea's ID_REGRECEITA; aplicar has already ensured an
            // item is selected.
            ps.setInt(3, Integer.parseInt(((CampoValor) txtAlinea.getSelectedItem()).getId()));
            // setObject with Types.INTEGER lets a null account be written as NULL.
            ps.setObject(4, id_regplano, Types.INTEGER);
            // A blank Siope code is stored as NULL rather than as an empty string.
            ps.setString(5, txtSiope.getText().trim().isEmpty() ? null : txtSiope.getText().trim());
            if (insercao) {
                // The new ID_REGRECEITA comes from acesso.gerarChave with an empty condition.
                ps.setInt(6, acesso.gerarChave("CONTABIL_RECEITA", "ID_REGRECEITA", ""));
                ps.setInt(7, id_exercicio);
                ps.setString(8, id_portaria);
            } else {
                ps.setInt(6, Integer.parseInt(chave_primaria_valor[0].trim()));
            }
            ps.executeUpdate();
            ps.close();
            c.commit();
        } catch (SQLException ex) {
            c.rollback();
            throw ex;
        } finally {
            c.close();
        }
    }

    private void novoRegistro() {
        // Back in insert mode with no key, so the next aplicar inserts a new row rather than
        // updating the one just saved.
        insercao = true;
        chave_primaria_valor = null;
        Util.limparCampos(pnlCorpo);
        txtCodigo.requestFocus();
    }

    private void fechar() {
        // Runs the callback, hides the panel, removes it from its parent and then calls the
        // owner's exibirPanel. callback and pai are each checked for null.
        if (callback != null) {
            callback.acao();
        }
        setVisible(false);
        if (getParent() != null) {
            getParent().remove(this);
        }
        if (pai != null) {
            pai.exibirPanel();
        }
    }

    private void initComponents() {
        pnlCorpo = new JPanel();
        txtCodigo = new JTextField();
        txtNome = new JTextField();
        txtAlinea = new JComboBox();
        txtConta = new JTextField();
        txtSiope = new JTextField();
        btnIncluir = new JButton("Salvar & Novo");
        btnSalvar = new JButton("Salvar & Fechar");
        btnCancelar = new JButton("Cancelar");

        setLayout(new BorderLayout());
        // CodigoAplicacaoCad builds the title bar, the body and the button bar.
        add(CodigoAplicacaoCad.montarTopo("Dados da Sub-alínea"), BorderLayout.NORTH);
        pnlCorpo.setBackground(new Color(250, 250, 250));
        txtCodigo.setName("ID_RECEITA");
        txtNome.setName("NOME");
        txtAlinea.setName("ID_PARENTE");
        txtConta.setName("ID_PLANO");
        txtSiope.setName("ID_RECEITA_SIOPE");
        txtCodigo.setToolTipText("Código da receita, somente números");
        txtConta.setToolTipText("Código da conta contábil (ID_PLANO)");
        // Labels, fields and widths are matched by index, so the three arrays must keep the same
        // order and length.
        CodigoAplicacaoCad.montarCorpo(pnlCorpo,
                new String[]{"Código:", "Descrição:", "Alínea:", "Conta contábil:", "Código Siope:"},
                new JComponent[]{txtCodigo, txtNome, txtAlinea, txtConta, txtSiope},
                new int[]{160, 420, 420, 160, 160});
        add(pnlCorpo, BorderLayout.CENTER);

        btnIncluir.setMnemonic('O');
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // "Salvar & Novo": after a successful save it runs the callback and clears the
                // form for another record, without closing the panel.
                if (aplicar()) {
                    if (callback != null) {
                        callback.acao();
                    }
                    novoRegistro();
                }
            }
        });
        btnSalvar.setMnemonic('F');
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The panel closes only when aplicar succeeds; after a failure it stays open with
                // its message shown.
                if (aplicar()) {
                    fechar();
                }
            }
        });
        btnCancelar.setMnemonic('C');
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fechar();
            }
        });
        add(CodigoAplicacaoCad.montarBaixo(btnIncluir, btnSalvar, btnCancelar), BorderLayout.SOUTH);

        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes F5 and F6 work while any field inside this
        // panel has focus.
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        getActionMap().put("F5", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                fechar();
            }
        });
        getActionMap().put("F6", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // F6 goes through the save button, so it closes the panel only when aplicar
                // succeeds.
                btnSalvar.doClick();
            }
        });
    }

    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private JPanel pnlCorpo;
    private JComboBox txtAlinea;
    private JTextField txtCodigo;
    private JTextField txtConta;
    private JTextField txtNome;
    private JTextField txtSiope;
}
