/*
 * Edits one quota credit, which moves an amount from the sheet being reduced (ID_FICHA1) to the
 * sheet being enlarged (ID_FICHA). The record is saved through the ModeloCadastro base, with each
 * component named after its column and pnlCorpo passed to setRoot. The constructor builds the
 * components. For a new record it then sets a default date; for a stored one it loads the values,
 * and in both cases it resolves both sheet labels. On save, salvar checks the date, the closed
 * month, both sheets, that they differ, that the value is positive and, when the quota rules
 * apply, the balance from saldoCota. The two camposExtras methods then add the organ, the year,
 * the mirrored reduced value and, on insert only, a new key. Closing runs the optional callback.
 */
package comum.rcms;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import comum.Funcao;
import comum.licitacao.DlgBuscaFichaDespesa;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Formulário de um crédito de cota (CONTABIL_CREDITO_COTA, chave ID_CREDCOTA): passa VALOR da cota
 * da ficha a reduzir (ID_FICHA1, VALOR_ANULADO) para a ficha a ampliar (ID_FICHA). Quando a ficha
 * reduzida controla cota, o valor não pode passar do saldo da cota dela: cotas lançadas
 * (CONTABIL_COTA) mais créditos recebidos menos créditos cedidos, no mês da data se a cota é
 * mensal ou no ano se anual.
 */
public class CreditoCotaCad extends ModeloCadastro {

    private final Acesso acesso;
    /**
     * Used only for users who are not administrators, to limit the sheets to those whose unit has
     * this value as ID_PARENTE.
     */
    private final String id_unidade;
    private final boolean admin;
    private final String id_orgao;
    private final int id_exercicio;
    /**
     * When neither quota flag is set, the quota balance check in salvar is skipped. When both are
     * set, the monthly rule wins.
     */
    private final boolean cotaMensal;
    private final boolean cotaAnual;
    /**
     * The trimmed key of the record being edited, or null on insert. saldoCota leaves this record
     * out of its sums so that editing does not count the record's own stored value against it.
     */
    private final String id_credcota;
    /**
     * Optional and set after construction. When it is null, fechar just closes.
     */
    private Callback callback;

    public CreditoCotaCad(Acesso acesso, String[] chave, String id_usuario, String id_unidade, boolean admin, String id_orgao,
            int id_exercicio, int mes, boolean cotaMensal, boolean cotaAnual) {
        // chave is the stored key. When it is null, id_credcota below is null too, and the form is
        // treated as an insert.
        super(acesso, "CONTABIL_CREDITO_COTA", new String[]{"ID_CREDCOTA"}, chave);
        this.acesso = acesso;
        this.id_unidade = id_unidade;
        this.admin = admin;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.cotaMensal = cotaMensal;
        this.cotaAnual = cotaAnual;
        this.id_credcota = chave == null ? null : chave[0].trim();
        // initComponents creates pnlCorpo, so it must run before setRoot receives that panel.
        initComponents();
        setRoot(pnlCorpo);
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
            // The date defaults to today only when the clock's month and year equal mes and the
            // exercise year. Otherwise it is the first day of mes in the exercise year: for mes 3,
            // formatar with "00" gives "01/03/" followed by id_exercicio.
            boolean mesAtual = Util.getMes(new java.util.Date()) == mes && Util.getAno(new java.util.Date()) == id_exercicio;
            txtData.setText(mesAtual ? Util.hoje() : "01/" + Util.formatar("00", mes) + "/" + id_exercicio);
        } else {
            inserirValoresCampos();
        }
        // On insert the cleared fields give empty labels. On edit the labels show the names of the
        // loaded sheets.
        buscarFicha(txtFicha, lblFicha);
        buscarFicha(txtFicha1, lblFicha1);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void obterFocoPadrao() {
        txtData.requestFocus();
    }

    @Override
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Binds each argument in order to the 1-based JDBC parameter positions, so the count and order
     * of p must match the placeholders in sql.
     */
    private PreparedStatement preparar(String sql, Object... p) throws SQLException {
        PreparedStatement ps = acesso.getEddyConexao().prepareStatement(sql);
        for (int i = 0; i < p.length; i++) {
            ps.setObject(i + 1, p[i]);
        }
        return ps;
    }

    /** Primeira coluna da primeira linha, null quando não há linha. */
    private Object primeiro(String sql, Object... p) {
        // Closing the statement also closes its ResultSet. An SQLException reaches the caller as
        // an unchecked RuntimeException.
        try (PreparedStatement ps = preparar(sql, p)) {
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getObject(1) : null;
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /** Nome da ficha do órgão/exercício; para quem não é administrador, só fichas da sua unidade. */
    private String nomeFicha(int ficha) {
        // The non-administrator filter adds a fourth placeholder, which is why the call below
        // passes id_unidade only in that case.
        String sql = "SELECT D.NOME FROM CONTABIL_FICHA_DESPESA FD INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA "
                + "INNER JOIN CONTABIL_UNIDADE E ON E.ID_UNIDADE = FD.ID_UNIDADE AND E.ID_EXERCICIO = FD.ID_EXERCICIO "
                + "WHERE FD.ID_FICHA = ? AND FD.ID_ORGAO = ? AND FD.ID_EXERCICIO = ?" + (admin ? "" : " AND E.ID_PARENTE = ?");
        Object nome = admin ? primeiro(sql, ficha, id_orgao, id_exercicio) : primeiro(sql, ficha, id_orgao, id_exercicio, id_unidade);
        return nome == null ? null : nome.toString();
    }

    private void buscarFicha(EddyNumericField campo, JLabel nome) {
        // An empty field gives an empty label without running any query. Otherwise the integer
        // typed in the field is looked up.
        String n = campo.getText().trim().isEmpty() ? null : nomeFicha(Util.extrairInteiro(campo.getText()));
        nome.setText(n == null ? "" : n);
    }

    private void pesquisarFicha(final EddyNumericField campo, final JLabel nome) {
        // The search dialog returns the chosen sheet. A null result leaves the field and label
        // unchanged.
        new DlgBuscaFichaDespesa(acesso.getEddyConexao(), id_orgao, new DlgBuscaFichaDespesa.Callback() {
            public void acao(DlgBuscaFichaDespesa.FichaDespesa f) {
                if (f != null) {
                    campo.setText(f.id_ficha_despesa + "");
                    buscarFicha(campo, nome);
                }
            }
        }, null, "Ficha de despesa", id_exercicio).setVisible(true);
    }

    /** Saldo da cota da ficha (no mês dado, ou no ano com mes 0), sem contar este crédito. */
    double saldoCota(int ficha, int mes) {
        // mes 0 means the whole year, so no fourth parameter is bound. For example, saldoCota(12,
        // 0) binds {12, id_orgao, id_exercicio}.
        Object[] p = mes == 0 ? new Object[]{ficha, id_orgao, id_exercicio} : new Object[]{ficha, id_orgao, id_exercicio, mes};
        String outros = id_credcota == null ? "" : " AND ID_CREDCOTA <> ?";
        // pc is p with one extra slot for the current key when editing. The ID_CREDCOTA clause is
        // appended last in the credit queries, so the key must be the last parameter.
        Object[] pc = java.util.Arrays.copyOf(p, p.length + (id_credcota == null ? 0 : 1));
        if (id_credcota != null) {
            pc[p.length] = Integer.valueOf(id_credcota);
        }
        // Credits are filtered by the month of their DATA column, while quotas are filtered by
        // their MES column.
        String noMes = mes == 0 ? "" : " AND EXTRACT(MONTH FROM DATA) = ?";
        // Quotas have no credit key, so this query uses p without the exclusion parameter.
        double cota = Util.extrairDouble(primeiro("SELECT SUM(VALOR) FROM CONTABIL_COTA WHERE ID_FICHA = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?"
                + (mes == 0 ? "" : " AND MES = ?"), p));
        // Credits received are rows where this sheet is the enlarged one, summing VALOR.
        double recebido = Util.extrairDouble(primeiro("SELECT SUM(VALOR) FROM CONTABIL_CREDITO_COTA WHERE ID_FICHA = ? AND ID_ORGAO = ? "
                + "AND ID_EXERCICIO = ?" + noMes + outros, pc));
        // Credits given away are rows where this sheet is the reduced one, summing VALOR_ANULADO.
        double cedido = Util.extrairDouble(primeiro("SELECT SUM(VALOR_ANULADO) FROM CONTABIL_CREDITO_COTA WHERE ID_FICHA1 = ? AND ID_ORGAO = ? "
                + "AND ID_EXERCICIO = ?" + noMes + outros, pc));
        // Example: quotas of 1000, 200 received and 300 given away give a balance of 900.
        return cota + recebido - cedido;
    }

    /**
     * Data do exercício em mês aberto, as duas fichas (distintas, do órgão e, fora do administrador,
     * da unidade do usuário), valor positivo e saldo de cota suficiente na ficha reduzida.
     */
    @Override
    protected boolean salvar() {
        java.util.Date data = Util.parseBrStrToDate(txtData.getText());
        int ficha = Util.extrairInteiro(txtFicha.getText());
        int ficha1 = Util.extrairInteiro(txtFicha1.getText());
        double valor = Util.parseBrStrToDouble(txtValor.getText());
        // The labels are refreshed so that the checks below see the names of the numbers typed
        // now, not the ones from the last focus change.
        buscarFicha(txtFicha, lblFicha);
        buscarFicha(txtFicha1, lblFicha1);
        String erro = null;
        // Each check runs only if every earlier one passed, so only the first failure is reported.
        if (data == null || Util.getAno(data) != id_exercicio) {
            erro = "Informe uma data do exercício!";
        } else if (Funcao.mesEncerradoContabil(acesso, id_orgao, id_exercicio, Util.getMes(data))) {
            erro = "Mês encerrado!";
        } else if (lblFicha.getText().isEmpty() || lblFicha1.getText().isEmpty()) {
            erro = "Informe a ficha a ampliar e a ficha a reduzir!";
        } else if (ficha == ficha1) {
            erro = "A ficha a ampliar deve ser diferente da ficha a reduzir!";
        } else if (valor <= 0) {
            erro = "Informe o valor!";
        } else if ((cotaMensal || cotaAnual) && "S".equals(Util.extrairStr(primeiro("SELECT CONTROLAR_COTA FROM CONTABIL_FICHA_DESPESA "
                + "WHERE ID_FICHA = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?", ficha1, id_orgao, id_exercicio)).trim())) {
            // The monthly rule takes the month of the entered date. The annual rule passes 0 to
            // sum the whole year.
            double saldo = saldoCota(ficha1, cotaMensal ? Util.getMes(data) : 0);
            // A half-cent tolerance absorbs double rounding. With a balance of 100.00, a value of
            // 100.004 passes and 100.01 fails.
            if (valor > saldo + 0.005) {
                erro = "Saldo da cota da ficha " + ficha1 + " insuficiente: " + Util.parseSqlToBrFloat(saldo);
            }
        }
        if (erro != null) {
            // The alert is shown here. The false return tells the caller not to save.
            Util.mensagemAlerta(erro);
            return false;
        }
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // Reuses the update fields, so an insert writes the same organ, year and reduced value as
        // an update.
        CampoValor[] comuns = camposExtrasSalvar();
        // The generated key comes first, followed by the three shared fields in the order
        // camposExtrasSalvar returns them.
        return new CampoValor[]{new CampoValor(acesso.gerarChave("CONTABIL_CREDITO_COTA", "ID_CREDCOTA", "") + "", "ID_CREDCOTA"),
            comuns[0], comuns[1], comuns[2]};
    }

    /** O valor reduzido é o mesmo valor ampliado. */
    @Override
    protected CampoValor[] camposExtrasSalvar() {
        // Rounds half up to two decimals and writes a plain string. For example, 10.005 becomes
        // "10.01" and 1234.5 becomes "1234.50".
        String valor = java.math.BigDecimal.valueOf(Util.parseBrStrToDouble(txtValor.getText())).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
        return new CampoValor[]{new CampoValor(id_orgao, "ID_ORGAO"), new CampoValor(id_exercicio + "", "ID_EXERCICIO"),
            new CampoValor(valor, "VALOR_ANULADO")};
    }

    private void salvarRegistro() {
        // aplicar belongs to the base form. On success the form closes and fechar runs the
        // callback. A failure with no recorded message shows nothing more here.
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

    /**
     * The component name ties the field to its column. Leaving the field re-resolves the sheet
     * name into the paired label.
     */
    private EddyNumericField campoFicha(String coluna, final JLabel nome) {
        final EddyNumericField f = new EddyNumericField();
        f.setDecimalFormat("");
        f.setIntegerOnly(true);
        f.setFont(new Font("Dialog", 1, 11));
        f.setName(coluna);
        f.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                buscarFicha(f, nome);
            }
        });
        nome.setFont(new Font("Dialog", 0, 11));
        nome.setForeground(new Color(0, 0, 255));
        return f;
    }

    private JButton botaoFicha(final EddyNumericField campo, final JLabel nome) {
        JButton b = new JButton("...");
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pesquisarFicha(campo, nome);
            }
        });
        return b;
    }

    private void initComponents() {
        JPanel pnlTopo = new JPanel(new BorderLayout());
        JLabel lblTitulo = new JLabel("Crédito de Cota");
        JSeparator jSeparator1 = new JSeparator();
        pnlCorpo = new JPanel();
        JLabel lblCodigo = rotulo("Código:");
        JLabel lblData = rotulo("Data:");
        JLabel lblAmpliar = rotulo("Ficha a ampliar:");
        JLabel lblReduzir = rotulo("Ficha a reduzir:");
        JLabel lblValor = rotulo("Valor:");
        EddyNumericField txtCodigo = new EddyNumericField();
        txtCodigo.setDecimalFormat("");
        txtCodigo.setIntegerOnly(true);
        txtCodigo.setEditable(false);
        // Not editable. Its name maps it to the key column.
        txtCodigo.setName("ID_CREDCOTA");
        txtData = new EddyFormattedTextField();
        txtData.setMask("##/##/####");
        txtData.setName("DATA");
        lblFicha = new JLabel();
        lblFicha1 = new JLabel();
        // The fields are created only after their labels exist, because the focus listener and the
        // search button write to those labels.
        txtFicha = campoFicha("ID_FICHA", lblFicha);
        txtFicha1 = campoFicha("ID_FICHA1", lblFicha1);
        JButton btnFicha = botaoFicha(txtFicha, lblFicha);
        JButton btnFicha1 = botaoFicha(txtFicha1, lblFicha1);
        txtValor = new EddyNumericField();
        txtValor.setDecimalFormat("#,##0.00");
        txtValor.setName("VALOR");
        JPanel pnlBaixo = new JPanel();
        JSeparator jSeparator2 = new JSeparator();
        JButton btnSalvar = new JButton("Salvar & Fechar");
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
        l.setHorizontalGroup(l.createSequentialGroup().addContainerGap()
            .add(l.createParallelGroup(GroupLayout.TRAILING).add(lblCodigo).add(lblData).add(lblAmpliar).add(lblReduzir).add(lblValor))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(l.createParallelGroup(GroupLayout.LEADING)
                .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .add(txtData, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                .add(l.createSequentialGroup().add(txtFicha, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED).add(btnFicha).addPreferredGap(LayoutStyle.RELATED).add(lblFicha, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
                .add(l.createSequentialGroup().add(txtFicha1, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED).add(btnFicha1).addPreferredGap(LayoutStyle.RELATED).add(lblFicha1, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
                .add(txtValor, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
            .addContainerGap());
        l.setVerticalGroup(l.createSequentialGroup().addContainerGap()
            .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblCodigo).add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblData).add(txtData, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblAmpliar).add(txtFicha, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(btnFicha).add(lblFicha))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblReduzir).add(txtFicha1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(btnFicha1).add(lblFicha1))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblValor).add(txtValor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));
        jSeparator2.setForeground(new Color(0, 102, 0));
        btnSalvar.setFont(new Font("Dialog", 0, 11));
        btnSalvar.setMnemonic('F');
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Saving goes through salvarRegistro, so the form closes only after a successful
                // save.
                salvarRegistro();
            }
        });
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Cancel closes without saving but still runs the callback.
                fechar();
            }
        });
        GroupLayout b = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(b);
        b.setHorizontalGroup(b.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
            .add(b.createSequentialGroup().addContainerGap().add(btnSalvar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        b.setVerticalGroup(b.createParallelGroup(GroupLayout.LEADING)
            .add(b.createSequentialGroup().add(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(b.createParallelGroup(GroupLayout.BASELINE).add(btnSalvar).add(btnCancelar)).addContainerGap()));
        add(pnlBaixo, BorderLayout.SOUTH);
    }

    private JLabel lblFicha;
    private JLabel lblFicha1;
    private JPanel pnlCorpo;
    private EddyFormattedTextField txtData;
    private EddyNumericField txtFicha;
    private EddyNumericField txtFicha1;
    private EddyNumericField txtValor;
}
