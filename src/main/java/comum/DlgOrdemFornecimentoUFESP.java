/*
 * A modal dialog that asks for a date period and, optionally, one secretariat (organ), then lists
 * purchases tied to a bidding process whose net value reaches a UFESP threshold. The constructor
 * builds the widgets, stores the access and context values, and fills the secretariat combo from
 * CONTABIL_ORGAO. The buttons and the F5, F6 and F7 keys all lead to either fechar or ok. ok
 * checks the inputs through validar, builds the SQL and a report title, passes both to RptOFUFESP
 * to print or preview, and then disposes the dialog.
 */
package comum;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptOFUFESP;

public class DlgOrdemFornecimentoUFESP extends HotkeyDialog {

    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JCheckBox chkSecretaria;
    private JComboBox cmdSecretaria;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private EddyFormattedTextField txtDataFim;
    private EddyFormattedTextField txtDataInicio;
    /**
     * Database access, used both to load the secretariat list and to run the report; it must be
     * set before preencherCombos runs.
     */
    private Acesso acesso;
    private int idExercicio;
    private String idOrgao;
    /**
     * Minimum net purchase value. It is concatenated into the WHERE clause and also passed to the
     * report.
     */
    private double valorUfesp;

    /**
     * Builds the three regions of the content pane: the white header with the title and icon at
     * PAGE_START, the button bar at SOUTH and the filter body in CENTER. pack then sizes the
     * dialog from the preferred sizes.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        txtDataInicio = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtDataFim = new EddyFormattedTextField();
        jSeparator1 = new JSeparator();
        cmdSecretaria = new JComboBox<>();
        chkSecretaria = new JCheckBox();
        jSeparator2 = new JSeparator();
        jLabel1 = new JLabel();

        // Closing the window from the title bar disposes it, the same as Cancel, so no report is
        // produced.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("LISTAGEM DE ORDENS DE FORNECIMENTO POR UFESP");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione uma das opções e informe um periodo para a emissão do relatório");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        // The header labels are stacked on the left, and a flexible gap pushes the printer icon to
        // the right edge.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(labTitulo)
                .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(labTitulo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2))
                .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(12, 12, 12)));

        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Dialog", 0, 12));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setFont(new Font("Dialog", 0, 12));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        // The separator spans the full width of the bar. The elastic leading gap right-aligns the
        // three buttons in the order Print, Preview, Cancel.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 501, Short.MAX_VALUE)
                .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(141, Short.MAX_VALUE)
                .add(btnImprimir)
                .add(15, 15, 15)
                .add(btnVisualizar)
                .add(16, 16, 16)
                .add(btnCancelar)
                .addContainerGap()));
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .add(9, 9, 9)));

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));

        txtDataInicio.setForeground(new Color(0, 0, 255));
        txtDataInicio.setFont(new Font("Dialog", 1, 11));
        // The day/month/year mask matches the Brazilian format that Util.brToJavaDate converts
        // when the query is built.
        txtDataInicio.setMask("##/##/####");
        txtDataInicio.setName("");

        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("à");

        txtDataFim.setForeground(new Color(0, 0, 255));
        txtDataFim.setFont(new Font("Dialog", 1, 11));
        txtDataFim.setMask("##/##/####");
        txtDataFim.setName("");

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        cmdSecretaria.setBackground(new Color(250, 250, 250));
        cmdSecretaria.setFont(new Font("Dialog", 1, 11));
        cmdSecretaria.setName("");

        chkSecretaria.setFont(new Font("Dialog", 0, 11));
        chkSecretaria.setText("Secretaria:");
        chkSecretaria.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkSecretaria.setMargin(new Insets(0, 0, 0, 0));
        chkSecretaria.setOpaque(false);

        jSeparator2.setBackground(new Color(239, 243, 231));
        jSeparator2.setForeground(new Color(183, 206, 228));

        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("Período:");

        // The checkbox and the 356-pixel combo form the first row, with the period label and both
        // date fields below. Two separators frame the block.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator1)
                .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(chkSecretaria)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(cmdSecretaria, GroupLayout.PREFERRED_SIZE, 356, GroupLayout.PREFERRED_SIZE))
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(jLabel1)
                .add(42, 42, 42)
                .add(txtDataInicio, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtDataFim, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(54, Short.MAX_VALUE))
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 501, Short.MAX_VALUE)));
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(cmdSecretaria, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(chkSecretaria))))
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(txtDataInicio, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(jLabel3)
                .add(txtDataFim, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(jLabel1))
                .addContainerGap(17, Short.MAX_VALUE))
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(43, 43, 43)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(43, Short.MAX_VALUE))));

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    } 

    /**
     * Preview shares the same path as Print; only the flag passed to the report differs.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    /**
     * The hotkeys repeat the button captions: F5 cancels, F6 prints and F7 previews.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    @Override
    protected void eventoF6() {
        ok(false);
    }

    @Override
    protected void eventoF7() {
        ok(true);
    }

    /**
     * The dialog is modal. initComponents must run before preencherCombos because that method
     * fills cmdSecretaria. The fields are assigned before the combo is filled because
     * preencherFicha queries through acesso.
     */
    public DlgOrdemFornecimentoUFESP(Acesso acesso, String idOrgao, int idExercicio, java.awt.Frame parent, double valorUfesp) {
        super(parent, true);
        initComponents();
        this.acesso = acesso;
        this.idOrgao = idOrgao;
        this.idExercicio = idExercicio;
        this.valorUfesp = valorUfesp;
        preencherCombos();
    }

    private void fechar() {
        dispose();
    }

    /**
     * Rebuilds the combo each time it is called. The items are the organs ordered by ID_ORGAO,
     * preceded by a blank CampoValor placeholder, so the combo always has at least one entry.
     */
    private void preencherFicha() {
        cmdSecretaria.removeAllItems();
        String sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY ID_ORGAO";
        Vector matriz = acesso.getMatrizPura(sql);
        cmdSecretaria.addItem(new CampoValor());
        for (int i = 0; i < matriz.size(); i++) {
            Object lin[] = (Object[]) matriz.get(i);
            // NOME becomes the displayed value and ID_ORGAO the id that ok later puts into the
            // ID_ORGAO filter. A null column here would throw on toString.
            cmdSecretaria.addItem(new CampoValor(lin[1].toString(), lin[0].toString()));
        }
    }

    private void preencherCombos() {
        preencherFicha();
    }

    /**
     * The extra filter text is built first. The period is converted to Java date format and
     * quoted, and BETWEEN includes both end dates. Only purchases with a bidding reference
     * (ID_LICITACAO not null) are kept.
     */
    private void ok(boolean visualizar) {
        if (validar()) {
            String orgao = "", nomeOrgao = "",
                    and = "AND C.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtDataInicio.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtDataFim.getText())) + "\n"
                    + "AND C.ID_LICITACAO IS NOT NULL \n";

            // The organ filter and its name are read only when the checkbox is ticked. Otherwise
            // orgao and nomeOrgao stay empty and every organ is included.
            if (chkSecretaria.isSelected()) {
                orgao = ((CampoValor) cmdSecretaria.getSelectedItem()).getId();
                nomeOrgao = ((CampoValor) cmdSecretaria.getSelectedItem()).getValor();
                and += "AND C.ID_ORGAO = " + Util.quotarStr(orgao) + "\n";
            }

            // The net value is the sum of the purchase's item values in the same organ and
            // exercise, minus the discount, plus IPI; COALESCE turns a missing discount or IPI
            // into zero. For example, with valorUfesp 5000.0, items summing to 5200, a discount of
            // 300 and no IPI give 4900, so that purchase is excluded. A purchase with no items has
            // a NULL sum, the comparison is not true and the row is dropped. The inner joins drop
            // purchases lacking a process, contract, expense ficha, modality or organ. The left
            // join on FORNECEDOR keeps purchases without a supplier, with a null name and
            // CPF_CNPJ.
            String sql = "SELECT C.ID_COMPRA, O.ID_ORGAO ||' - '|| O.NOME AS ORGAO, C.DATA, FH.ID_RECURSO, (SELECT SUM(IC.VALOR) FROM COMPRA_ITEM IC WHERE IC.ID_COMPRA = C.ID_COMPRA\n"
                    + "AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO) - COALESCE(VL_DESCONTO, 0.00) + COALESCE(VL_IPI, 0.00) AS VALOR,\n"
                    + "F.NOME, F.CPF_CNPJ, C.ID_LICITACAO, CO.ID_CONTRATO, CO.VALOR AS VALOR_CONTRATO, CO.DT_INICIO, CO.DT_TERMINO, M.ID_MODALIDADE ||' - '|| M.NOME AS MODALIDADE,\n"
                    + "LP.DT_EDITAL, LP.OBJETO, LP.REGISTRO_PRECO, LP.QTD_PROPRONENTE_CLASSIFICADO, LP.QTD_PROPRONENTE_HABILITADO,\n"
                    + "LP.RECURSO_ADM_JURIDICO, LP.EXAME_PREVIO_TCE, LP.NUMERO_PROPRONENTE, LP.REGISTRO_PRECO\n"
                    + "FROM COMPRA C\n"
                    + "INNER JOIN LICITACAO_PROCESSO LP ON LP.PROCESSO = C.ID_PROCESSO AND LP.ID_ORGAO = C.ID_ORGAO AND LP.ID_MODALIDADE = C.ID_MODALIDADE\n"
                    + "INNER JOIN CONTABIL_CONTRATO CO ON CO.ID_CONTRATO = C.ID_CONTRATO AND CO.ID_ORGAO = C.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n"
                    + "INNER JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = LP.ID_MODALIDADE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = C.ID_ORGAO\n"
                    + "WHERE (SELECT SUM(IC.VALOR) FROM COMPRA_ITEM IC WHERE IC.ID_COMPRA = C.ID_COMPRA\n"
                    + "AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO) - COALESCE(VL_DESCONTO, 0.00) + COALESCE(VL_IPI, 0.00) >= " + valorUfesp + "\n"
                    + and
                    + "\n AND LP.REGISTRO_PRECO = 'S'"
                    + "ORDER BY C.ID_COMPRA, C.DATA, ORGAO";

            // The title echoes the raw masked text of both fields, so it shows the dates as the
            // user typed them. When a secretariat is chosen, its id and name are appended.
            String titulo = "Referência "
                    + txtDataInicio.getText().toString() + " á " + txtDataFim.getText().toString();

            if (chkSecretaria.isSelected()) {
                titulo += " - Secretaria: " + orgao + " - " + nomeOrgao;
            }

            // Prints the final query to standard output before the report is built.
            System.out.println(sql);
            // The dialog is passed as the report's parent together with the query, the
            // print-or-preview flag and the context values. The dialog is disposed only after
            // exibirRelatorio returns.
            RptOFUFESP rpt = new RptOFUFESP(acesso, sql, visualizar, this, valorUfesp, titulo, idExercicio, idOrgao);
            rpt.exibirRelatorio();
            fechar();
        }
    }

    /**
     * Checks run in order, and the first failure shows an alert and returns false, so ok builds
     * nothing. The blank check unmasks both fields with the start field's mask; both fields use
     * the same mask. The alert fires when both fields are empty.
     */
    private boolean validar() {
        if (Util.desmascarar(txtDataInicio.getMask(), txtDataInicio.getText()).trim().isEmpty() && Util.desmascarar(txtDataInicio.getMask(), txtDataFim.getText()).trim().isEmpty()) {
            Util.mensagemAlerta("Informe uma data inicial e final.");
            return false;
        }
        // A ticked checkbox needs a selected combo index. Because of the blank placeholder, the
        // index is -1 only when nothing is selected at all.
        if (chkSecretaria.isSelected() && cmdSecretaria.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione uma secretaria.");
            return false;
        }
        // Both texts are validated as dates for the database reported by acesso.getSgbd. One
        // invalid field is enough to block the report.
        if (!Util.isDate(txtDataInicio.getText(), acesso.getSgbd()) || !Util.isDate(txtDataFim.getText(), acesso.getSgbd())) {
            Util.mensagemAlerta("Há data invalida!");
            return false;
        }
        return true;
    }

}
