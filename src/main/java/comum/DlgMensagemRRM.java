/*
 * Shows a modal form where the user types a message about a material withdrawal request (RRM) and
 * stores it as a new RRM_MENSAGEM row linked to the matching RRM_MOVIMENTO row. The six-argument
 * constructor builds the widgets through initComponents, keeps the document keys and the Acesso
 * handle in fields, and prefills today's date and the given text. The save button, eventoF6 and
 * EventoF6 all call ok, which computes the next message id, finds the movement for the stored
 * keys, inserts the typed text and closes the window. eventoF5 and EventoF5 only dispose the
 * dialog. ok depends on fields that only the six-argument constructor sets, so the two-argument
 * constructor on its own does not leave a dialog that can save.
 */
package comum;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgMensagemRRM extends HotkeyDialog {

    private ButtonGroup GroupFornecedor;
    private javax.swing.ButtonGroup GroupOrdem;
    private JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private JLabel jLabel12;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JTextArea jtaMensagem;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JScrollPane scpObservacao2;
    private EddyFormattedTextField txtData1;

    /**
     * Builds three areas in the content pane: a header panel in the north, a button strip in the
     * south and the form body in the center. It ends with pack, so the window takes the preferred
     * sizes set here, such as the 418-pixel-wide separators and the 360 by 133 message area. Later
     * code writes into txtData1, jtaMensagem and labTitulo, so this method must run before any of
     * those calls.
     */
    private void initComponents() {

        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
        GroupFornecedor = new javax.swing.ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        txtData1 = new EddyFormattedTextField();
        jLabel4 = new JLabel();
        scpObservacao2 = new JScrollPane();
        jtaMensagem = new JTextArea();
        jLabel12 = new JLabel();

        // Closing the window with the title-bar button disposes it, which has the same effect as
        // fechar and writes nothing to the database.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(250, 250, 250));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("REQUISIÇÃO DE RETIRADA DE MATERIAIS (RRM)");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Informe a mensagem ao setor solicitante");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/contrato.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 30, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        // The icon label may grow vertically from a base of 43 pixels. It sits in a parallel group
        // beside the two stacked text labels, so the header is as tall as the taller of the two.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(jLabel6, GroupLayout.DEFAULT_SIZE, 43, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setFont(new Font("Dialog", 0, 11));
        // The mnemonic is O, while the caption advertises F7, and both lead to the same action
        // listener.
        btnVisualizar.setMnemonic(KeyEvent.VK_O);
        btnVisualizar.setText("F7 - Salvar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The leading gap before the button starts at 323 pixels and can grow without limit, which
        // keeps the button against the right edge as the dialog widens.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(323, Short.MAX_VALUE)
                .add(btnVisualizar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 12, Short.MAX_VALUE)
                .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        // The date cannot be edited, so the value saved by ok is always the one the constructor
        // wrote from Util.hoje().
        txtData1.setEditable(false);
        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11));
        // ok reads this masked day/month/year text back and passes it to Util.parseSqlDate, so the
        // mask and that parser must use the same format.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel4.setFont(new Font("Dialog", 0, 11));
        jLabel4.setText("Data:");

        jtaMensagem.setColumns(20);
        jtaMensagem.setRows(5);
        // The component name is set to "OBS", but the code here does not read it. The text itself
        // is read straight from jtaMensagem in ok.
        jtaMensagem.setName("OBS");
        jtaMensagem.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jtaMensagemFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                jtaMensagemFocusLost(evt);
            }
        });
        jtaMensagem.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jtaMensagemKeyPressed(evt);
            }
        });
        scpObservacao2.setViewportView(jtaMensagem);

        jLabel12.setFont(new Font("Dialog", 0, 11));
        jLabel12.setText("Motivo:");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The labels sit in a right-aligned column, so "Motivo:" and "Data:" line up against the
        // fields. The date field keeps a fixed width of 74 pixels, followed by a fixed 267-pixel
        // gap, while the message scroll pane stretches with the window.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel12)
                    .add(jLabel4))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtData1, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                        .add(267, 267, 267))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(scpObservacao2, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                        .addContainerGap()))
            )
        );
        // The date row uses baseline alignment so the label text lines up with the field text. The
        // fixed 125-pixel gap under "Motivo:" keeps that label's column about as tall as the
        // message area beside it.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel12)
                        .add(125, 125, 125))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(scpObservacao2, GroupLayout.DEFAULT_SIZE, 133, Short.MAX_VALUE)
                        .addContainerGap())))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    /**
     * Passes true, but ok ignores its argument, so this button saves in the same way as eventoF6.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        this.ok(true);
    }

    private void jtaMensagemFocusGained(FocusEvent evt) {
    }

    private void jtaMensagemFocusLost(FocusEvent evt) {
    }

    private void jtaMensagemKeyPressed(KeyEvent evt) {
    }

    /**
     * Closes without saving, the same as EventoF5.
     */
    protected void eventoF5() {
        this.fechar();
    }

    /**
     * Saves through ok with false, which behaves exactly like the save button because the flag is
     * not read.
     */
    protected void eventoF6() {
        this.ok(false);
    }

    private class EventoF3 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF4 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF5 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    private class EventoF6 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            ok(false);
        }
    }

    private class EventoF12 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Enter acts as a move to the next field. It passes focus onward unless the focused
     * component's class is exactly JButton; subclasses of JButton do not match that test, so they
     * also pass focus onward.
     */
    private class EventoENTER extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();

            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }
    /**
     * These actions are created while the instance is being initialized, so they already exist
     * when configurarAtalhos puts them into the action map.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    // Private
    private String tipo;
    /**
     * documento, id_estoque, id_exercicio and id_orgao together select the RRM_MOVIMENTO row in
     * ok. texto is used only to prefill the message area.
     */
    private String id_orgao;
    private String documento;
    private String texto;
    private int id_estoque;
    private int id_exercicio;
    /**
     * Every query and the insert run through this handle, and it also supplies the database type
     * that ok uses when formatting the date.
     */
    private Acesso acesso;

    /**
     * Each binding uses WHEN_IN_FOCUSED_WINDOW on the body panel, so the key fires wherever focus
     * sits in the window, not only when the panel itself has focus. Key code 123 is bound to the
     * "F12" action name, whose action does nothing.
     */
    private void configurarAtalhos() {
        pnlCorpo.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);
        pnlCorpo.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);
        pnlCorpo.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);
        pnlCorpo.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);
        pnlCorpo.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(javax.swing.KeyStroke.getKeyStroke(123, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);
        pnlCorpo.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);
    }

    /**
     * Calls only the superclass constructor. It does not build the widgets or set the database
     * fields, so it is meant to be chained from the six-argument constructor.
     */
    public DlgMensagemRRM(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Passes null as the parent and true for modal, then builds the components before using them.
     * Calling setText on labTitulo or jtaMensagem before initComponents would fail, because those
     * fields are still null until then.
     */
    public DlgMensagemRRM(Acesso acesso, String documento, int id_estoque, int id_exercicio, String id_orgao, String texto) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        this.documento = documento;
        this.id_estoque = id_estoque;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.texto = texto;

        // Replaces the title text set in initComponents with the same words padded by a space on
        // each side.
        labTitulo.setText(" REQUISIÇÃO DE RETIRADA DE MATERIAIS (RRM) ");

        txtData1.setText(Util.hoje());

        jtaMensagem.requestFocus();
        // The message area starts with the caller's text, so if the user does nothing, ok saves
        // that text unchanged.
        jtaMensagem.setText(texto);

    }

    private void fechar() {
        this.dispose();
    }

    /**
     * Reserves the next message id, finds the movement for the document the dialog was opened
     * with, and inserts the typed message dated with the field's date. It closes the dialog once
     * the insert has been attempted. The visualizar argument is not read here.
     */
    private void ok(Boolean visualizar) {
        // Worked example: if the highest stored ID_MENSAGEM is 41, the new row gets 42. If the
        // query returns no row, the id starts at 1.
        int id_mensagem = 0;
        int id_movimento = 0;

        String sql = "SELECT MAX(ID_MENSAGEM) FROM RRM_MENSAGEM ";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            id_mensagem = qry.getInt(1) + 1;
        } else {
            id_mensagem = 1;
        }

        // String values go through Util.quotarStr before being concatenated, while the numeric
        // keys are written directly into the statement. If several rows match, only the first one
        // returned is used.
        sql = "SELECT ID_MOVIMENTO FROM RRM_MOVIMENTO "
                + " WHERE DOCUMENTO = " + Util.quotarStr(documento) + " AND ID_ESTOQUE = " + id_estoque + " AND ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao);
        qry = acesso.newQuery(sql);
        if (qry.next()) {
            id_movimento = qry.getInt(1);
        } else {
            // After this alert the method returns without inserting, and the dialog stays open.
            Util.mensagemAlerta("Não foi possível localizar a saída. Verifique!");
            return;
        }

        // The date comes from the read-only date field, converted for the database reported by
        // acesso.getSgbd().
        String insert = "INSERT INTO RRM_MENSAGEM (ID_MENSAGEM, ID_MOVIMENTO, DATA, MENSAGEM) "
                + "VALUES (" + id_mensagem + ", " + id_movimento + ", " + Util.parseSqlDate(txtData1.getText(), acesso.getSgbd()) + ", " + Util.quotarStr(jtaMensagem.getText()) + ")";

        System.out.println(insert);

        // A failed insert shows an error together with the last message from acesso, but execution
        // still continues to fechar, so the dialog closes in that case too.
        if (!acesso.executarSQL(insert)) {
            Util.erro("Falha ao gerar mensagem.", acesso.getUltimaMensagem());
        }

        this.fechar();
    }
}
