/*
 * Shows a Swing dialog that collects filters for the "EMISSÃO DE RESERVAS DE DOTAÇÃO" report and
 * passes them to RptReservaDotacao. The constructor stores the data accessor, órgão id and
 * exercício, then builds the widgets and calls centralizar. The Cancelar, Imprimir and Vizualizar
 * buttons and the eventoF5, eventoF6 and eventoF7 methods lead to either dispose or imprimir, with
 * a flag that picks preview or print. Typing in a range field ticks that range's checkbox.
 * imprimir turns the chosen options into a string of SQL conditions, runs the report and then
 * disposes the dialog.
 */
package comum;

import componente.Acesso;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Stack;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptReservaDotacao;

/**
 * eventoF5, eventoF6 and eventoF7 below match the F-key prefixes in the three button labels, so a
 * key press and a button click run the same code.
 */
public class DlgImprimirReserva extends HotkeyDialog {

    
    
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JCheckBox ckFicha;
    private JCheckBox ckRecurso;
    private JCheckBox ckValorMes;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdAtivos;
    private JRadioButton rdInativos;
    private JRadioButton rdTodos;
    private EddyNumericField txtFicha1;
    private EddyNumericField txtFicha2;
    private EddyNumericField txtRecurso1;
    private EddyNumericField txtRecurso2;

    /**
     * Kept only to pass to RptReservaDotacao in imprimir; the dialog itself runs no queries.
     */
    private Acesso acesso;
    /**
     * Set once in the constructor and passed unchanged to the report along with id_exercicio.
     */
    private String id_orgao;
    private int id_exercicio;

    /**
     * Builds three regions: a white header at PAGE_START, the button bar in a 50-pixel-high panel
     * at SOUTH, and the filter body at CENTER. The final pack sets the dialog's size before the
     * constructor calls centralizar.
     */
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel4 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        btnVisualizar = new JButton();
        jSeparator3 = new JSeparator();
        pnlCorpo = new JPanel();
        ckRecurso = new JCheckBox();
        ckFicha = new JCheckBox();
        txtRecurso1 = new EddyNumericField();
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        jSeparator1 = new JSeparator();
        rdAtivos = new JRadioButton();
        rdInativos = new JRadioButton();
        txtFicha1 = new EddyNumericField();
        txtRecurso2 = new EddyNumericField();
        txtFicha2 = new EddyNumericField();
        rdTodos = new JRadioButton();
        jSeparator2 = new JSeparator();
        ckValorMes = new JCheckBox();

        // Closing the window frees the dialog in the same way as Cancelar, and builds no report.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("EMISSÃO DE RESERVAS DE DOTAÇÃO");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon has to be on the classpath at /img/imprimir_48.png, because getResource returns
        // null when the resource is missing.
        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        // The horizontal group puts the title and subtitle in a left column and pushes the icon to
        // the right with a stretchable gap of at least 27.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(labTitulo)
                .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 27, Short.MAX_VALUE)
                .add(jLabel4)
                .addContainerGap())
                );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel4)
                .addContainerGap())
                );

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button listener only delegates to a named handler, so the button actions and the
        // hotkey methods share one code path.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new java.awt.Color(250, 250, 250));
        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        btnVisualizar.setBackground(new java.awt.Color(250, 250, 250));
        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Vizualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // A leading gap of at least 42 that can grow right-aligns the three buttons in the order
        // Imprimir, Vizualizar, Cancelar.
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap(42, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
                );
        // A fixed 17-pixel top gap, then the buttons aligned on their text baseline.
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(17, 17, 17)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(btnImprimir)
                .add(btnVisualizar)
                .add(btnCancelar)))
                );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));
        ckRecurso.setBackground(new java.awt.Color(250, 250, 250));
        ckRecurso.setFont(new java.awt.Font("Dialog", 0, 11));
        ckRecurso.setText("Recurso:");
        ckRecurso.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckFicha.setBackground(new java.awt.Color(250, 250, 250));
        ckFicha.setFont(new java.awt.Font("Dialog", 0, 11));
        ckFicha.setText("Ficha:");
        ckFicha.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        txtRecurso1.setForeground(new java.awt.Color(0, 0, 255));
        // Whole numbers only, with an empty decimal format, because imprimir reads the text as an
        // integer bound through Util.parseSqlInt.
        txtRecurso1.setDecimalFormat("");
        txtRecurso1.setFont(new java.awt.Font("Dialog", 1, 11));
        txtRecurso1.setIntegerOnly(true);
        txtRecurso1.setName("");
        // Releasing any key in this field ticks ckRecurso, so typing a bound turns the recurso
        // filter on without a separate click.
        txtRecurso1.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtRecurso1KeyReleased(evt);
            }
        });

        // The "à" labels sit between the lower and upper bound fields of each range.
        jLabel1.setText("à");
        jLabel3.setText("à");
        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
        rdAtivos.setBackground(new java.awt.Color(250, 250, 250));
        // The shared ButtonGroup keeps rdAtivos, rdInativos and rdTodos mutually exclusive;
        // rdAtivos starts selected, so by default only active rows are filtered in.
        buttonGroup.add(rdAtivos);
        rdAtivos.setFont(new java.awt.Font("Dialog", 0, 11));
        rdAtivos.setSelected(true);
        rdAtivos.setText(" Somente as ativas");
        rdAtivos.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdInativos.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup.add(rdInativos);
        rdInativos.setFont(new java.awt.Font("Dialog", 0, 11));
        rdInativos.setText(" Somente as inativas");
        rdInativos.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        txtFicha1.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha1.setDecimalFormat("");
        txtFicha1.setFont(new java.awt.Font("Dialog", 1, 11));
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName("");
        txtFicha1.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtFicha1KeyReleased(evt);
            }
        });

        txtRecurso2.setForeground(new java.awt.Color(0, 0, 255));
        txtRecurso2.setDecimalFormat("");
        txtRecurso2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtRecurso2.setIntegerOnly(true);
        txtRecurso2.setName("");
        txtRecurso2.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtRecurso2KeyReleased(evt);
            }
        });

        txtFicha2.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName("");
        txtFicha2.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtFicha2KeyReleased(evt);
            }
        });

        // rdTodos adds no condition in imprimir, so active and inactive rows are both kept.
        rdTodos.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup.add(rdTodos);
        rdTodos.setFont(new java.awt.Font("Dialog", 0, 11));
        rdTodos.setText("Inativas e ativas");
        rdTodos.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Not a filter: its state goes straight to the report as the last constructor argument.
        ckValorMes.setBackground(new java.awt.Color(250, 250, 250));
        ckValorMes.setFont(new java.awt.Font("Dialog", 0, 11));
        ckValorMes.setText("Valor mês");
        ckValorMes.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The range fields are indented 17 pixels under their checkbox, and each row ends in a gap
        // that can grow, so the panel can widen without stretching the fields.
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 355, Short.MAX_VALUE)
                .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 355, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(rdAtivos)
                .addPreferredGap(LayoutStyle.RELATED, 159, Short.MAX_VALUE)
                .add(ckValorMes))
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(rdInativos)
                .add(0, 218, Short.MAX_VALUE))
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(rdTodos)
                .add(0, 240, Short.MAX_VALUE))
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(17, 17, 17)
                .add(txtRecurso1, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel1)
                .add(6, 6, 6)
                .add(txtRecurso2, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE))
                .add(ckRecurso))
                .add(0, 135, Short.MAX_VALUE))
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(17, 17, 17)
                .add(txtFicha1, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtFicha2, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE))
                .add(ckFicha))
                .add(0, 209, Short.MAX_VALUE)))
                .addContainerGap())
                );
        // Vertical order: separator, the status radios with Valor mês beside them, a second
        // separator, the recurso range, then the ficha range, with a bottom gap of at least 26.
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(rdAtivos)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdInativos)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdTodos))
                .add(ckValorMes))
                .add(7, 7, 7)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ckRecurso)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(txtRecurso1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(txtRecurso2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(jLabel1))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(ckFicha)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(txtFicha1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(jLabel3)
                .add(txtFicha2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(26, Short.MAX_VALUE))
                );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);
        pack();
    }

    /**
     * Preview path: imprimir(true), the same as F7.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        imprimir(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * Print path: imprimir(false), the same as F6.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        imprimir(false);
    }

    /**
     * Only ever sets the checkbox. Clearing the text leaves it ticked, and imprimir then still
     * adds a BETWEEN condition built from the empty field.
     */
    private void txtRecurso1KeyReleased(KeyEvent evt) {
        ckRecurso.setSelected(true);
    }

    /**
     * Delegates so that typing in either bound ticks the same checkbox.
     */
    private void txtRecurso2KeyReleased(KeyEvent evt) {
        txtRecurso1KeyReleased(evt);
    }

    /**
     * Same rule as the recurso fields: a key release ticks ckFicha and never unticks it.
     */
    private void txtFicha1KeyReleased(KeyEvent evt) {
        ckFicha.setSelected(true);
    }

    private void txtFicha2KeyReleased(KeyEvent evt) {
        txtFicha1KeyReleased(evt);
    }

    /**
     * F5 closes the dialog without building a report, like Cancelar.
     */
    protected void eventoF5() {
        dispose();
    }

    /**
     * F6 prints directly.
     */
    protected void eventoF6() {
        imprimir(false);
    }

    /**
     * F7 opens the preview.
     */
    protected void eventoF7() {
        imprimir(true);
    }

    /*** 
     * Cria uma nova instância do diálogo.
     * 
     * @param acesso é o acessor dos dados do sistema.
     * @param id_orgao é o identificador do órgão atual, dado como parâmetro.
     * @param id_exercicio é o exercício atual, dado como parâmetro. 
     */
    public DlgImprimirReserva(Acesso acesso, String id_orgao, int id_exercicio) {
        // The fields are stored before initComponents runs. They are read only later, when
        // imprimir creates the report.
        super(null, true);
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        initComponents();
        centralizar();
    }

    /**
     * Builds the extra filter from the controls and runs the report. Example: rdInativos chosen,
     * Ficha ticked with 10 and 20, Recurso not ticked. The stack gets "RD.ATIVO = 'N'" and then
     * the ficha BETWEEN clause. Popping reverses that order, so cmd becomes " AND FD.ID_FICHA
     * BETWEEN … AND RD.ATIVO = 'N'", with the bounds as returned by parseSqlInt. With rdTodos and
     * no boxes ticked, cmd is the empty string.
     */
    private void imprimir(boolean visualizar) {
        //Monta a condição da cláusula WHERE.
        String nome_recurso = "";
        String cmd;
        Stack<String> condicoes = new Stack<String>();
        // Only one of the three radio buttons can be selected, so at most one status condition is
        // pushed.
        if (rdAtivos.isSelected()) {
            condicoes.push("RD.ATIVO = 'S'");
        } else if (rdInativos.isSelected()) {
            condicoes.push("RD.ATIVO = 'N'");
        }
        if (ckFicha.isSelected()) {
            // Caption text for the report. It uses the raw field text, not the parsed value.
            nome_recurso = "FICHA: " + txtFicha1.getText() + " A " + txtFicha2.getText();
            // Bounds go through Util.parseSqlInt before being put into the SQL text. The lower and
            // upper bounds are not swapped or checked, so a reversed range goes to BETWEEN as
            // entered.
            condicoes.push("FD.ID_FICHA BETWEEN " + Util.parseSqlInt(txtFicha1.getText()) + " AND " + Util.parseSqlInt(txtFicha2.getText()));
        }
        // When both Ficha and Recurso are ticked, both conditions stay in cmd, but this assignment
        // replaces the ficha caption with the recurso one.
        if (ckRecurso.isSelected()) {
            nome_recurso = "RECURSO: " + txtRecurso1.getText() + " AO " + txtRecurso2.getText();
            // The cast compares FD.ID_APLICACAO as an integer, so the range follows numeric order;
            // for example, 100 falls outside 1 to 20 even though its text sorts between them.
            condicoes.push("cast(FD.ID_APLICACAO as integer) BETWEEN " + Util.parseSqlInt(txtRecurso1.getText()) + " AND " + Util.parseSqlInt(txtRecurso2.getText()));
        }
        StringBuffer sb = new StringBuffer();
        // Each fragment is prefixed with " AND ", so cmd is either empty or starts with " AND ".
        while (!condicoes.isEmpty()) {
            sb.append(" AND " + condicoes.pop());
        }
        cmd = new String(sb);

        //Monta o relatório e exibe.
        RptReservaDotacao rpt = new RptReservaDotacao(acesso, cmd, visualizar, id_orgao, id_exercicio, "", "", this, nome_recurso, ckValorMes.isSelected());
        rpt.exibirRelatorio();
        // Runs after exibirRelatorio returns, so the dialog closes after every print or preview,
        // and the chosen filters are not kept for another run.
        dispose();
    }
}
