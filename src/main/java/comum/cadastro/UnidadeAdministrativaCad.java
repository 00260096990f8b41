/*
 * Edits one administrative unit, a row of CONTABIL_UNIDADE keyed by code and exercise and tied to
 * the órgão given. With no keys the form inserts; otherwise it updates. The constructor parses the
 * exercise, builds the fields and, in change mode, reads the row and locks the code. aplicar
 * checks the code length and the name, then on one new transaction checks for a duplicate code
 * (insert only) and writes the row, committing or rolling back. novoRegistro switches back to
 * insert mode. fechar removes the panel, runs the callback and calls exibirPanel on
 * UnidadeAdministrativa.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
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
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Formulário de uma unidade administrativa: linha de CONTABIL_UNIDADE com TIPO_UNIDADE 'U', chave
 * ID_UNIDADE e ID_EXERCICIO, do órgão recebido. O código (##.##.##) só é digitado na inclusão.
 * F5 fecha e F6 salva, como em UnidadeExecutoraCad.
 */
@SuppressWarnings("serial")
public class UnidadeAdministrativaCad extends JPanel {

    private UnidadeAdministrativa principal;
    private Callback callback;
    private Acesso acesso;
    /**
     * Written only on insert, as ID_ORGAO.
     */
    private String id_orgao;
    /**
     * Parsed from the text given to the constructor; text that is not a number throws
     * NumberFormatException during construction.
     */
    private int id_exercicio;
    private boolean insercao;

    public UnidadeAdministrativaCad(UnidadeAdministrativa princ, Callback callback, Acesso acesso, String id_orgao, String id_exercicio) {
        this(princ, callback, acesso, null, id_orgao, id_exercicio);
    }

    public UnidadeAdministrativaCad(UnidadeAdministrativa princ, Callback callback, Acesso acesso, String[] chaves, String id_orgao,
            String id_exercicio) {
        this.principal = princ;
        this.callback = callback;
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = Integer.parseInt(id_exercicio.trim());
        // No keys means insert mode; aplicar then runs the duplicate check and the INSERT.
        this.insercao = chaves == null;
        initComponents();
        if (!insercao) {
            // Single quotes are stripped from the first key value before it is used as ID_UNIDADE.
            exibirDadosItem(Util.extrairStr(chaves[0]).replace("'", ""));
        }
    }

    private void exibirDadosItem(String id_unidade) {
        String sql = "SELECT ID_UNIDADE, NOME, ID_TRIBUNAL, SECRETARIO, CPF, CARGO, ATO FROM CONTABIL_UNIDADE WHERE ID_UNIDADE = ? AND ID_EXERCICIO = ?";
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(sql)) {
            ps.setString(1, id_unidade);
            ps.setInt(2, id_exercicio);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                // Code and CPF are stored as digits and shown with their masks.
                txtCodigo.setText(Util.mascarar("##.##.##", rs.getString(1)));
                txtNome.setText(rs.getString(2));
                // Read with getObject because aplicar writes this column as an integer.
                txtTribunal.setText(Util.extrairStr(rs.getObject(3)));
                txtSecretario.setText(rs.getString(4));
                txtCPF.setText(Util.mascarar("###.###.###-##", rs.getString(5)));
                txtCargo.setText(rs.getString(6));
                txtAto.setText(rs.getString(7));
            }
        } catch (SQLException ex) {
            Util.erro("Não foi possível ler a unidade administrativa.", ex);
        }
        // The code is the UPDATE key in aplicar, so it is locked in change mode. It is locked even
        // when the read fails.
        txtCodigo.setEditable(false);
    }

    private String getCodigo() {
        // Strips the mask's punctuation; aplicar accepts only a result of exactly six digits.
        return Util.desmascarar("##.##.##", txtCodigo.getText()).trim();
    }

    /** Valida e grava; a primeira falha é a única mensagem exibida. */
    public boolean aplicar() {
        // A CPF left blank becomes an empty string here and is written as NULL.
        String cpf = Util.desmascarar("###.###.###-##", txtCPF.getText()).trim();
        // Anything other than six digits is rejected before a transaction is opened.
        if (getCodigo().length() != 6) {
            Util.mensagemAlerta("É necessário digitar o código da unidade (##.##.##)!");
            return false;
        }
        if (txtNome.getText().trim().isEmpty()) {
            Util.mensagemAlerta("É necessário digitar um nome para a unidade!");
            return false;
        }
        // Every step from here runs on one new connection, which the finally block closes.
        EddyConnection c = acesso.novaTransacao();
        try {
            // The duplicate check runs only on insert, because in change mode the code cannot be
            // edited.
            if (insercao) {
                PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM CONTABIL_UNIDADE WHERE ID_UNIDADE = ? AND ID_EXERCICIO = ?");
                ps.setString(1, getCodigo());
                ps.setInt(2, id_exercicio);
                ResultSet rs = ps.executeQuery();
                rs.next();
                // The count is read before the statement is closed.
                boolean existe = rs.getInt(1) > 0;
                ps.close();
                if (existe) {
                    Util.mensagemAlerta("Essa unidade já está cadastrada no exercício!");
                    return false;
                }
            }
            // Both statements bind parameters 1–8 in the same order. On UPDATE, 7 and 8 form the
            // WHERE key; INSERT adds ID_ORGAO as 9 and fixes TIPO_UNIDADE to 'U'.
            String sql = insercao
                    ? "INSERT INTO CONTABIL_UNIDADE (NOME, ID_TRIBUNAL, SECRETARIO, CPF, CARGO, ATO, ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, TIPO_UNIDADE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 'U')"
                    : "UPDATE CONTABIL_UNIDADE SET NOME = ?, ID_TRIBUNAL = ?, SECRETARIO = ?, CPF = ?, CARGO = ?, ATO = ? WHERE ID_UNIDADE = ? AND ID_EXERCICIO = ?";
            PreparedStatement ps = c.prepareStatement(sql);
            ps.setString(1, txtNome.getText().trim());
            // A blank tribunal code is written as NULL. Text that is not an integer throws
            // NumberFormatException, which is caught below.
            ps.setObject(2, txtTribunal.getText().trim().isEmpty() ? null : Integer.valueOf(txtTribunal.getText().trim()), Types.INTEGER);
            ps.setString(3, vazioNulo(txtSecretario.getText()));
            ps.setString(4, cpf.isEmpty() ? null : cpf);
            ps.setString(5, vazioNulo(txtCargo.getText()));
            ps.setString(6, vazioNulo(txtAto.getText()));
            ps.setString(7, getCodigo());
            ps.setInt(8, id_exercicio);
            if (insercao) {
                ps.setString(9, id_orgao);
            }
            ps.executeUpdate();
            ps.close();
            c.commit();
            return true;
        } catch (SQLException | NumberFormatException ex) {
            try {
                c.rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            Util.erro("Falha ao salvar!", ex);
            return false;
        } finally {
            try {
                c.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private static String vazioNulo(String s) {
        // Returns null for null or blank input and the trimmed text otherwise, e.g. "  Diretor "
        // gives "Diretor".
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    private void novoRegistro() {
        // Unlocks the code so the next aplicar inserts a new unit.
        insercao = true;
        Util.limparCampos(pnlCorpo);
        txtCodigo.setEditable(true);
        txtCodigo.requestFocus();
    }

    private void fechar() {
        // Removes the panel first, then runs the callback, then asks the owner to show its panel;
        // each step is skipped when its target is null.
        if (getParent() != null) {
            getParent().remove(this);
        }
        if (callback != null) {
            callback.acao();
        }
        if (principal != null) {
            principal.exibirPanel();
        }
    }

    private void initComponents() {
        pnlCorpo = new JPanel();
        txtCodigo = new EddyFormattedTextField();
        txtNome = new JTextField();
        txtTribunal = new EddyNumericField();
        txtSecretario = new JTextField();
        txtCPF = new EddyFormattedTextField();
        txtCargo = new JTextField();
        txtAto = new JTextField();
        btnIncluir = new JButton("Salvar & Novo");
        btnSalvar = new JButton("Salvar & Fechar");
        btnCancelar = new JButton("Cancelar");

        setLayout(new BorderLayout());
        add(CodigoAplicacaoCad.montarTopo("Dados da Unidade Administrativa"), BorderLayout.NORTH);
        pnlCorpo.setBackground(new Color(250, 250, 250));
        txtCodigo.setName("ID_UNIDADE");
        txtNome.setName("NOME");
        txtTribunal.setName("ID_TRIBUNAL");
        txtSecretario.setName("SECRETARIO");
        txtCPF.setName("CPF");
        txtCargo.setName("CARGO");
        txtAto.setName("ATO");
        // These masks must match the ones that getCodigo and aplicar strip.
        txtCodigo.setMask("##.##.##");
        txtCPF.setMask("###.###.###-##");
        // Integer-only with no decimal format, so aplicar can parse the text with Integer.valueOf.
        txtTribunal.setIntegerOnly(true);
        txtTribunal.setDecimalFormat("");
        // Labels, fields and widths are matched by index and must stay aligned.
        CodigoAplicacaoCad.montarCorpo(pnlCorpo,
                new String[]{"Código:", "Nome:", "Cód. tribunal:", "Responsável:", "CPF:", "Cargo:", "Ato:"},
                new JComponent[]{txtCodigo, txtNome, txtTribunal, txtSecretario, txtCPF, txtCargo, txtAto},
                new int[]{80, 420, 80, 300, 120, 300, 300});
        add(pnlCorpo, BorderLayout.CENTER);

        btnIncluir.setMnemonic('O');
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // "Salvar & Novo" runs the callback and clears the form, leaving the panel open.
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

        // Active while any field inside the panel has focus. F6 clicks "Salvar & Fechar", so it
        // closes only after a successful save.
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        getActionMap().put("F5", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                fechar();
            }
        });
        getActionMap().put("F6", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                btnSalvar.doClick();
            }
        });
    }

    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private JPanel pnlCorpo;
    private JTextField txtAto;
    private JTextField txtCargo;
    private EddyFormattedTextField txtCPF;
    private EddyFormattedTextField txtCodigo;
    private JTextField txtNome;
    private JTextField txtSecretario;
    private EddyNumericField txtTribunal;
}
