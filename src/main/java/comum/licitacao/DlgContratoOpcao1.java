/*
 * Collects filter, sort and output choices for a contract report in a modal dialog, turns them
 * into one SQL statement and hands it to RptContratoOpcao1 to print or preview. The constructor
 * builds the widgets, loads the modality combo from LICITACAO_MODALIDADE and fills the
 * contract-type combo from a fixed list. While the user edits, field listeners look up supplier
 * and funding-source names by code or by name. Those listeners share fornecedor_encontrado,
 * ult_recurso and ult_recurso_str to decide when to clear fields or skip a repeated search. The
 * Print and Preview buttons and the F6 paths all call ok. ok validates each checked filter,
 * appends its SQL condition and caption, builds a two-part UNION, adds the chosen ORDER BY, shows
 * the report and closes the dialog.
 */
package comum.licitacao;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyListModel;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.janela.DlgLista;
import eddydata.sql.Valor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import relatorio.RptContratoOpcao1;

/**
 * The filter state lives in the Swing widgets and is read only when ok runs. Beyond the widgets,
 * the only state kept between events is the lookup bookkeeping fields declared further down.
 */
public class DlgContratoOpcao1 extends HotkeyDialog {

    /**
     * F5 hook: closes the dialog through fechar, with the same result as the Cancel button and the
     * EventoF5 action.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 hook: runs ok with visualizar set to false, the same path as the Print button.
     */
    protected void eventoF6() {
        try {
            ok(false);
        } catch (SQLException ex) {
            // A database error is only logged at SEVERE level. ok never reaches its closing fechar
            // call in that case, so the dialog stays open and the user can try again.
            Logger.getLogger(DlgContratoOpcao1.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private class EventoF3 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF4 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Action that configurarAtalhos binds to F5. It disposes the dialog.
     */
    private class EventoF5 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    /**
     * Action that configurarAtalhos binds to F6. actionPerformed cannot throw the checked
     * SQLException, so any such error from ok is caught and logged here.
     */
    private class EventoF6 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            try {
                ok(false);
            } catch (SQLException ex) {
                Logger.getLogger(DlgContratoOpcao1.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private class EventoF12 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Makes Enter move focus to the next component, the way Tab does, while the focus sits on a
     * form field.
     */
    private class EventoENTER extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();
            // The test compares exact classes. A focused plain JButton therefore keeps focus when
            // Enter is pressed, while any other component passes focus on through transferFocus,
            // including a subclass of JButton.
            if (c.getClass() != javax.swing.JButton.class) {
                c.transferFocus();
            }
        }
    }
    /**
     * One shared action instance per key. configurarAtalhos registers them in pnlCorpo's action
     * map under the names "F3", "F4", "F5", "F6", "F12" and "ENTER".
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    private String tipo;
    private String titulo;
    /**
     * Organ code that scopes the report: ok restricts C.ID_ORGAO to it, and both supplier lookups
     * receive it.
     */
    private String id_orgao;
    /**
     * nome_usuario and empresa are not read anywhere in this dialog except to be forwarded to the
     * RptContratoOpcao1 constructor.
     */
    private String nome_usuario;
    private String empresa;

    /**
     * Binds F3, F4, F5, F6, F12 and Enter in pnlCorpo's WHEN_IN_FOCUSED_WINDOW input map, so each
     * key fires whenever the dialog window has focus, whichever child holds it. Each name put in
     * the input map has to match the action-map key exactly. If a pair drifts apart, the keystroke
     * finds no action and does nothing.
     */
    private void configurarAtalhos() {
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);
    }
    /**
     * Outcome of the latest supplier lookup, set by both buscarFornecedor overloads.
     * txtCodFornecedorFocusLost reads it to wipe a code that matched no supplier.
     */
    private boolean fornecedor_encontrado = false;
    /**
     * Database access used by every query and lookup in the dialog. It has to be assigned before
     * preencherModalidade runs, because that method queries through it at once.
     */
    private Acesso acesso;

    /**
     * Bare constructor that the main constructor chains to. It builds no widgets by itself, so a
     * dialog created only through it has none of the form fields.
     */
    public DlgContratoOpcao1(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Builds a modal dialog with no owner frame, then the widgets, then fills the combos. The
     * order matters: initComponents creates the combos the fill methods add to, and acesso must be
     * set before preencherModalidade queries the database.
     */
    public DlgContratoOpcao1(Acesso acesso, String titulo, String id_orgao, String nome_usuario, String empresa) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        this.id_orgao = id_orgao;
        this.nome_usuario = nome_usuario;
        this.empresa = empresa;

        // The caller's title replaces the "IMPRIMIR" text set in initComponents, so this line has
        // to come after that call.
        labTitulo.setText(titulo);
        // The reversal/adjustment option starts hidden. chkProcessoActionPerformed shows it only
        // while the process filter is checked.
        chkIncluirEstornoReaj.setVisible(false);
        preencherModalidade();
        preencherContratacao();
        preencherContratacao();
        // Runs after initComponents has packed the dialog, so getSize already holds the final size
        // that the centering uses.
        centralizar_form();
    }

    /**
     * Fixed contract-type list. Each CampoValor pairs a caption with a numeric code held as text,
     * and the first entry pairs a blank caption with "-1". ok reads the selected entry back
     * through getId for the SQL condition and through getValor for the report caption.
     */
    private void preencherContratacao() {
        txtContratacao.addItem(new CampoValor(" ", "-1"));
        txtContratacao.addItem(new CampoValor("CONTRATO DE GESTAO", "6"));
        txtContratacao.addItem(new CampoValor("CONSORCIOS", "10"));
        txtContratacao.addItem(new CampoValor("FORNECIMENTO DE MATERIAL", "1"));
        txtContratacao.addItem(new CampoValor("FORNECIMENTO DE SERVICOS", "2"));
        txtContratacao.addItem(new CampoValor("LOCACAO", "4"));
        txtContratacao.addItem(new CampoValor("PARCERIA PUBLICO PRIVADA", "8"));
        txtContratacao.addItem(new CampoValor("PERMISSAO/CONCESSAO", "11"));
        txtContratacao.addItem(new CampoValor("OBRAS", "3"));
        txtContratacao.addItem(new CampoValor("OPERACOES DE CREDITO", "9"));
        txtContratacao.addItem(new CampoValor("OUTROS", "99"));
        txtContratacao.addItem(new CampoValor("OUTROS - SEGUROS", "96"));
        txtContratacao.addItem(new CampoValor("OUTROS - EMPRÉSTIMOS", "98"));
        txtContratacao.addItem(new CampoValor("OUTROS - PARCELAMENTOS", "97"));
        txtContratacao.addItem(new CampoValor("SERVICOS DE UTILIDADE PUBLICA", "5"));
        txtContratacao.addItem(new CampoValor("TERMO DE PARCERIA", "7"));
    }

    /**
     * Loads every modality row into txtModalidade as a Valor. Its value is the integer
     * ID_MODALIDADE. Its alias is that ID passed through Util.formatar with the pattern "00", then
     * " - ", then the name. ok casts the selected value back to Integer to build its condition and
     * shows the alias in the report caption.
     */
    private void preencherModalidade() {
        String sql = "SELECT ID_MODALIDADE, NOME FROM LICITACAO_MODALIDADE";
        EddyDataSource.Query rs = acesso.newQuery(sql);

        while (rs.next()) {
            Valor v = new Valor();
            v.setAlias(Util.formatar("00", rs.getInt(1)) + " - " + rs.getString(2));
            v.setValor(rs.getInt(1));
            txtModalidade.addItem(v);
        }
        // Leaves the combo with nothing selected, so getSelectedItem returns null until the user
        // picks a row. If the modality filter is checked while nothing is picked, ok stops with an
        // alert.
        txtModalidade.setSelectedIndex(-1);
    }

    /**
     * Centers the dialog on the screen: x = (screenWidth - dialogWidth) / 2, and the same for y.
     * For a 1366 x 768 screen and a 660 x 600 dialog this gives (353, 84). It needs the packed
     * size. Called before pack, getSize would be zero and the dialog's top-left corner would land
     * at the screen center.
     */
    public void centralizar_form() {
        Dimension dimension = getToolkit().getScreenSize();
        int x = (int) ((dimension.getWidth() - this.getSize().getWidth()) / 2);
        int y = (int) ((dimension.getHeight() - this.getSize().getHeight()) / 2);
        setLocation(x, y);
    }

    /**
     * Releases the dialog's window resources. Successful runs of ok end here, as do Cancel, F5 and
     * the window's close button.
     */
    private void fechar() {
        dispose();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // buttonGroup holds the situation radios and GroupOrdem holds the sort radios.
        // GroupFornecedor holds the two date-range checkboxes, chkDataAss and chkDataVcto.
        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
        GroupFornecedor = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        btnImprimir = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        jPanel3 = new javax.swing.JPanel();
        txtCodFornecedor = new componente.EddyNumericField();
        chkModalidade = new javax.swing.JCheckBox();
        jSeparator5 = new javax.swing.JSeparator();
        jSeparator8 = new javax.swing.JSeparator();
        chkContratacao = new javax.swing.JCheckBox();
        txtModalidade = new javax.swing.JComboBox<>();
        txtContratacao = new javax.swing.JComboBox<>();
        txtFornecedor = new javax.swing.JTextField();
        chkDiretoria = new javax.swing.JCheckBox();
        jSeparator11 = new javax.swing.JSeparator();
        txtDiretoria = new javax.swing.JTextField();
        jSeparator10 = new javax.swing.JSeparator();
        jSeparator12 = new javax.swing.JSeparator();
        chkFornecedor = new javax.swing.JCheckBox();
        chkRecurso = new javax.swing.JCheckBox();
        txtCodRecurso = new componente.EddyNumericField();
        txtRecurso = new javax.swing.JTextField();
        chkContrato = new javax.swing.JCheckBox();
        jSeparator6 = new javax.swing.JSeparator();
        txtNumero = new componente.EddyFormattedTextField();
        jLabel4 = new javax.swing.JLabel();
        txtNumero1 = new componente.EddyFormattedTextField();
        jSeparator15 = new javax.swing.JSeparator();
        chkValor = new javax.swing.JCheckBox();
        txtValorA = new componente.EddyNumericField();
        txtValorB = new componente.EddyNumericField();
        jLabel27 = new javax.swing.JLabel();
        chkProcesso = new javax.swing.JCheckBox();
        jSeparator2 = new javax.swing.JSeparator();
        jSeparator4 = new javax.swing.JSeparator();
        chkAditamento = new javax.swing.JCheckBox();
        txtNumero20 = new componente.EddyFormattedTextField();
        jSeparator16 = new javax.swing.JSeparator();
        chkIncluirEstornoReaj = new javax.swing.JCheckBox();
        jPanel5 = new javax.swing.JPanel();
        txtDataAss2 = new componente.EddyFormattedTextField();
        txtDataAss1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        jSeparator7 = new javax.swing.JSeparator();
        txtDataVcto2 = new componente.EddyFormattedTextField();
        jLabel7 = new javax.swing.JLabel();
        txtDataVcto1 = new componente.EddyFormattedTextField();
        chkDataAss = new javax.swing.JCheckBox();
        chkDataVcto = new javax.swing.JCheckBox();
        jSeparator9 = new javax.swing.JSeparator();
        rbAtivo = new javax.swing.JRadioButton();
        rbTodas = new javax.swing.JRadioButton();
        rbInativo = new javax.swing.JRadioButton();
        chkObjeto = new javax.swing.JCheckBox();
        scpObjeto = new javax.swing.JScrollPane();
        jtaObjeto = new javax.swing.JTextArea();
        jSeparator13 = new javax.swing.JSeparator();
        chkSituacao = new javax.swing.JCheckBox();
        jSeparator14 = new javax.swing.JSeparator();
        jLabel1 = new javax.swing.JLabel();
        rbContrato = new javax.swing.JRadioButton();
        rbProcesso = new javax.swing.JRadioButton();
        rbModalidade = new javax.swing.JRadioButton();
        rbFornecedor = new javax.swing.JRadioButton();
        rbDtFinal = new javax.swing.JRadioButton();
        rbDtInicio = new javax.swing.JRadioButton();
        jSeparator17 = new javax.swing.JSeparator();
        chkInformarCNPJ = new javax.swing.JCheckBox();

        // Closing through the window frame disposes the dialog the same way fechar does, without
        // running ok.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(250, 250, 250));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon is loaded from the classpath. If /img/imprimir_48.png is absent, getResource
        // returns null and the ImageIcon constructor fails with a NullPointerException while the
        // dialog is being built.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        // Header layout: title and subtitle stacked on the left, and the print icon pushed to the
        // right edge by a gap of at least 355 pixels that grows with the window.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 355, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // BorderLayout of the content pane: the header goes NORTH, the button bar SOUTH and the
        // filter body CENTER.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // The button listeners only delegate to the btn...ActionPerformed methods, which call
        // fechar or ok with the matching visualizar flag.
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

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setBackground(new java.awt.Color(250, 250, 250));
        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        // Button bar: a flexible left gap of at least 325 pixels pushes Print, Preview and Cancel
        // to the right edge. The separator above them spans the full width.
        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(325, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 644, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));
        jPanel3.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        jPanel3.setForeground(new java.awt.Color(204, 204, 204));
        jPanel3.setPreferredSize(new java.awt.Dimension(338, 292));

        // The supplier code field accepts whole numbers only, with no decimal pattern. Its
        // key-release handler looks the supplier up after every keystroke, and its focus-lost
        // handler clears the code and name when that lookup found nothing.
        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR");
        txtCodFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        txtCodFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        chkModalidade.setBackground(new java.awt.Color(255, 255, 255));
        chkModalidade.setFont(new java.awt.Font("Tahoma", 1, 11));
        chkModalidade.setText("Por Modalidade de Licitação");

        chkContratacao.setBackground(new java.awt.Color(255, 255, 255));
        chkContratacao.setFont(new java.awt.Font("Tahoma", 1, 11));
        chkContratacao.setText("Por Gênero Contratual");

        txtModalidade.setBackground(new java.awt.Color(250, 250, 255));
        txtModalidade.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        txtModalidade.setForeground(new java.awt.Color(0, 0, 102));
        txtModalidade.setName("ID_MODALIDADE");

        txtContratacao.setBackground(new java.awt.Color(250, 250, 255));
        txtContratacao.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        txtContratacao.setForeground(new java.awt.Color(0, 0, 102));
        txtContratacao.setName("ID_MODALIDADE");

        txtFornecedor.setFont(new java.awt.Font("Dialog", 1, 11));
        // Leaving the supplier name field starts a name search, which can fill both the code and
        // the name or clear them both.
        txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        chkDiretoria.setBackground(new java.awt.Color(255, 255, 255));
        chkDiretoria.setFont(new java.awt.Font("Tahoma", 1, 11));
        chkDiretoria.setText("Por Diretoria/Departamento Solicitante");
        chkDiretoria.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkDiretoriaActionPerformed(evt);
            }
        });

        txtDiretoria.setFont(new java.awt.Font("Dialog", 1, 11));
        txtDiretoria.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDiretoriaFocusLost(evt);
            }
        });

        chkFornecedor.setBackground(new java.awt.Color(255, 255, 255));
        chkFornecedor.setFont(new java.awt.Font("Tahoma", 1, 11));
        chkFornecedor.setText("Por Fornecedor");
        chkFornecedor.setMaximumSize(new java.awt.Dimension(128, 23));
        chkFornecedor.setMinimumSize(new java.awt.Dimension(128, 23));
        chkFornecedor.setPreferredSize(new java.awt.Dimension(128, 23));

        chkRecurso.setBackground(new java.awt.Color(255, 255, 255));
        chkRecurso.setFont(new java.awt.Font("Tahoma", 1, 11));
        chkRecurso.setText("Por Fonte de Recurso (Verba)");

        // The funding-source code field accepts whole numbers only. buscarRecurso looks the code
        // up when focus leaves the field.
        txtCodRecurso.setDecimalFormat("");
        txtCodRecurso.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCodRecurso.setIntegerOnly(true);
        txtCodRecurso.setName("ID_FORNECEDOR");
        txtCodRecurso.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodRecursoFocusLost(evt);
            }
        });
        txtCodRecurso.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodRecursoKeyReleased(evt);
            }
        });

        // The user cannot edit this field, so its text changes only through the lookup results in
        // txtCodRecursoFocusLost and buscarSetor. Its focus-lost handler compares that text with
        // ult_recurso_str before it searches again.
        txtRecurso.setEditable(false);
        txtRecurso.setFont(new java.awt.Font("Dialog", 1, 11));
        txtRecurso.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtRecursoFocusLost(evt);
            }
        });

        chkContrato.setBackground(new java.awt.Color(255, 255, 255));
        chkContrato.setFont(new java.awt.Font("Tahoma", 1, 11));
        chkContrato.setText("Por Número do Contrato");
        chkContrato.setMaximumSize(new java.awt.Dimension(128, 23));
        chkContrato.setMinimumSize(new java.awt.Dimension(128, 23));
        chkContrato.setPreferredSize(new java.awt.Dimension(128, 23));

        txtNumero.setFont(new java.awt.Font("Dialog", 0, 11));
        // Both contract-number fields take four digits, a slash and four more digits. ok strips
        // the mask through Util.desmascarar before comparing with C.ID_CONTRATO.
        txtNumero.setMask("####/####");
        txtNumero.setName("ID_CONTRATO");

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel4.setText("a");

        txtNumero1.setFont(new java.awt.Font("Dialog", 0, 11));
        txtNumero1.setMask("####/####");
        txtNumero1.setName("ID_CONTRATO");

        chkValor.setBackground(new java.awt.Color(255, 255, 255));
        chkValor.setFont(new java.awt.Font("Tahoma", 1, 11));
        chkValor.setText("Por Valor");
        chkValor.setMaximumSize(new java.awt.Dimension(128, 23));
        chkValor.setMinimumSize(new java.awt.Dimension(128, 23));
        chkValor.setPreferredSize(new java.awt.Dimension(128, 23));
        chkValor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkValorActionPerformed(evt);
            }
        });

        txtValorA.setFont(new java.awt.Font("Dialog", 1, 11));
        txtValorA.setName("VALOR");
        // Pressing any key in the lower value field checks chkValor, so typing a range turns the
        // value filter on. Typing only in txtValorB does not check it.
        txtValorA.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorAKeyPressed(evt);
            }
        });

        txtValorB.setFont(new java.awt.Font("Dialog", 1, 11));
        txtValorB.setName("VALOR");

        jLabel27.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel27.setText("a");

        chkProcesso.setBackground(new java.awt.Color(255, 255, 255));
        chkProcesso.setFont(new java.awt.Font("Tahoma", 1, 11));
        chkProcesso.setText("Por Processo");
        chkProcesso.setMaximumSize(new java.awt.Dimension(128, 23));
        chkProcesso.setMinimumSize(new java.awt.Dimension(128, 23));
        chkProcesso.setPreferredSize(new java.awt.Dimension(128, 23));
        chkProcesso.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkProcessoActionPerformed(evt);
            }
        });

        chkAditamento.setBackground(new java.awt.Color(255, 255, 255));
        chkAditamento.setFont(new java.awt.Font("Tahoma", 1, 11));
        chkAditamento.setText("Por Aditamento");
        chkAditamento.setMaximumSize(new java.awt.Dimension(128, 23));
        chkAditamento.setMinimumSize(new java.awt.Dimension(128, 23));
        chkAditamento.setPreferredSize(new java.awt.Dimension(128, 23));
        chkAditamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAditamentoActionPerformed(evt);
            }
        });

        txtNumero20.setFont(new java.awt.Font("Dialog", 0, 11));
        // The process number mask has five digits before the slash. ok compares the masked text,
        // as typed, with C.ID_PROCESSO.
        txtNumero20.setMask("#####/####");
        txtNumero20.setName("ID_CONTRATO");

        chkIncluirEstornoReaj.setBackground(new java.awt.Color(255, 255, 255));
        chkIncluirEstornoReaj.setText("Incluir estornos e reajustes");
        chkIncluirEstornoReaj.setMaximumSize(new java.awt.Dimension(128, 23));
        chkIncluirEstornoReaj.setMinimumSize(new java.awt.Dimension(128, 23));
        chkIncluirEstornoReaj.setPreferredSize(new java.awt.Dimension(128, 23));
        chkIncluirEstornoReaj.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkIncluirEstornoReajActionPerformed(evt);
            }
        });

        // Left column: each filter checkbox sits above its input row, with horizontal rules
        // between groups. The input rows are indented by a container gap below their checkbox.
        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jSeparator16)
                    .add(jSeparator15, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jSeparator12, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
                    .add(jSeparator10, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jSeparator11, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
                    .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
                    .add(jSeparator2)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(chkContrato, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 168, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(chkRecurso)
                            .add(chkDiretoria, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 253, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(chkContratacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 155, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(chkModalidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 187, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(chkFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 115, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(chkValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 168, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jPanel3Layout.createSequentialGroup()
                                        .add(txtCodRecurso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 86, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtRecurso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 197, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(txtDiretoria, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 289, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(txtContratacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 287, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(txtModalidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 288, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jPanel3Layout.createSequentialGroup()
                                        .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 61, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 220, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(jPanel3Layout.createSequentialGroup()
                                        .add(txtNumero, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 78, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtNumero1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 78, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(jPanel3Layout.createSequentialGroup()
                                        .add(txtValorA, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 65, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jLabel27)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtValorB, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 65, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(jSeparator8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                            .add(chkAditamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 168, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jPanel3Layout.createSequentialGroup()
                                .add(6, 6, 6)
                                .add(txtNumero20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 78, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(chkProcesso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 108, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jPanel3Layout.createSequentialGroup()
                                .add(62, 62, 62)
                                .add(jSeparator4))
                            .add(jPanel3Layout.createSequentialGroup()
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(chkIncluirEstornoReaj, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addContainerGap())
        );

        // Forces the three wide inputs to share one width, the largest of their preferred widths,
        // so their right edges line up.
        jPanel3Layout.linkSize(new java.awt.Component[] {txtContratacao, txtDiretoria, txtModalidade}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(chkContrato, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtNumero, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4)
                    .add(txtNumero1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(chkFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(chkModalidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtModalidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(chkContratacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtContratacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(chkDiretoria, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtDiretoria, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(chkRecurso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtRecurso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtCodRecurso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(chkValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtValorA, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel27)
                    .add(txtValorB, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(5, 5, 5)
                .add(jSeparator2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(28, 28, 28)
                        .add(jSeparator4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jPanel3Layout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(chkProcesso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(chkIncluirEstornoReaj, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(txtNumero20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(11, 11, 11)
                .add(jSeparator16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(chkAditamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jSeparator8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        jPanel5.setBackground(new java.awt.Color(255, 255, 255));
        jPanel5.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        jPanel5.setPreferredSize(new java.awt.Dimension(338, 292));

        txtDataAss2.setForeground(new java.awt.Color(0, 0, 255));
        txtDataAss2.setFont(new java.awt.Font("Dialog", 1, 11));
        // The date fields use a day/month/year mask. ok checks each one with Util.isDate and
        // converts it with Util.brToJavaDate before building a BETWEEN condition.
        txtDataAss2.setMask("##/##/####");
        txtDataAss2.setName("");

        txtDataAss1.setForeground(new java.awt.Color(0, 0, 255));
        txtDataAss1.setFont(new java.awt.Font("Dialog", 1, 11));
        txtDataAss1.setMask("##/##/####");
        txtDataAss1.setName("");

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel3.setText("à");

        txtDataVcto2.setForeground(new java.awt.Color(0, 0, 255));
        txtDataVcto2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtDataVcto2.setMask("##/##/####");
        txtDataVcto2.setName("");

        jLabel7.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel7.setText("à");

        txtDataVcto1.setForeground(new java.awt.Color(0, 0, 255));
        txtDataVcto1.setFont(new java.awt.Font("Dialog", 1, 11));
        txtDataVcto1.setMask("##/##/####");
        txtDataVcto1.setName("");

        chkDataAss.setBackground(new java.awt.Color(255, 255, 255));
        // Both date checkboxes share one ButtonGroup, so selecting one deselects the other. ok
        // therefore never applies both date ranges at once.
        GroupFornecedor.add(chkDataAss);
        chkDataAss.setFont(new java.awt.Font("Tahoma", 1, 11));
        chkDataAss.setText("Por intervalo de assinaturas dos contratos");

        chkDataVcto.setBackground(new java.awt.Color(255, 255, 255));
        GroupFornecedor.add(chkDataVcto);
        chkDataVcto.setFont(new java.awt.Font("Tahoma", 1, 11));
        chkDataVcto.setText("Por intervalo de vencimento dos contratos");

        rbAtivo.setBackground(new java.awt.Color(255, 255, 255));
        // None of the situation radios starts selected. If chkSituacao is checked with none of
        // them chosen, ok adds no condition and no caption for situation.
        buttonGroup.add(rbAtivo);
        rbAtivo.setFont(new java.awt.Font("Dialog", 0, 11));
        rbAtivo.setText("Ativos");
        rbAtivo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbAtivo.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbAtivo.setOpaque(false);
        rbAtivo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbAtivoActionPerformed(evt);
            }
        });

        rbTodas.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbTodas);
        rbTodas.setFont(new java.awt.Font("Dialog", 0, 11));
        rbTodas.setText("Todas");
        rbTodas.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTodas.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbTodas.setOpaque(false);
        rbTodas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbTodasActionPerformed(evt);
            }
        });

        rbInativo.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbInativo);
        rbInativo.setFont(new java.awt.Font("Dialog", 0, 11));
        rbInativo.setText("Inativos");
        rbInativo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbInativo.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbInativo.setOpaque(false);

        chkObjeto.setBackground(new java.awt.Color(255, 255, 255));
        chkObjeto.setFont(new java.awt.Font("Tahoma", 1, 11));
        chkObjeto.setText("Por Objeto Resumido");
        chkObjeto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkObjetoActionPerformed(evt);
            }
        });

        // Free-text object filter. ok wraps the whole text, including any line breaks typed in the
        // area, in % wildcards.
        jtaObjeto.setColumns(20);
        jtaObjeto.setRows(5);
        jtaObjeto.setName("OBS");
        jtaObjeto.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jtaObjetoFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                jtaObjetoFocusLost(evt);
            }
        });
        jtaObjeto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jtaObjetoKeyPressed(evt);
            }
        });
        scpObjeto.setViewportView(jtaObjeto);

        chkSituacao.setBackground(new java.awt.Color(255, 255, 255));
        chkSituacao.setFont(new java.awt.Font("Tahoma", 1, 11));
        chkSituacao.setText("Por Situação do Contrato");
        chkSituacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkSituacaoActionPerformed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel1.setText("Ordem de Impressão");

        rbContrato.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbContrato);
        rbContrato.setFont(new java.awt.Font("Dialog", 0, 11));
        // The contract sort starts selected, and a radio group keeps one choice once one is set.
        // ok therefore always finds a sort radio selected and emits an ORDER BY.
        rbContrato.setSelected(true);
        rbContrato.setText("Contrato");
        rbContrato.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbContrato.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbContrato.setOpaque(false);
        rbContrato.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbContratoActionPerformed(evt);
            }
        });

        rbProcesso.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbProcesso);
        rbProcesso.setFont(new java.awt.Font("Dialog", 0, 11));
        rbProcesso.setText("Processo");
        rbProcesso.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbProcesso.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbProcesso.setOpaque(false);
        rbProcesso.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbProcessoActionPerformed(evt);
            }
        });

        rbModalidade.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbModalidade);
        rbModalidade.setFont(new java.awt.Font("Dialog", 0, 11));
        rbModalidade.setText("Modalidade");
        rbModalidade.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbModalidade.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbModalidade.setOpaque(false);

        rbFornecedor.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbFornecedor);
        rbFornecedor.setFont(new java.awt.Font("Dialog", 0, 11));
        rbFornecedor.setText("Fornecedor");
        rbFornecedor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbFornecedor.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbFornecedor.setOpaque(false);
        rbFornecedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbFornecedorActionPerformed(evt);
            }
        });

        rbDtFinal.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbDtFinal);
        rbDtFinal.setFont(new java.awt.Font("Dialog", 0, 11));
        rbDtFinal.setText("Dt. Final");
        rbDtFinal.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDtFinal.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbDtFinal.setOpaque(false);
        rbDtFinal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbDtFinalActionPerformed(evt);
            }
        });

        rbDtInicio.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbDtInicio);
        rbDtInicio.setFont(new java.awt.Font("Dialog", 0, 11));
        rbDtInicio.setText("Dt. Inicio");
        rbDtInicio.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDtInicio.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbDtInicio.setOpaque(false);

        chkInformarCNPJ.setBackground(new java.awt.Color(255, 255, 255));
        chkInformarCNPJ.setFont(new java.awt.Font("Tahoma", 1, 11));
        chkInformarCNPJ.setText("Informar CNPJ dos Fornecedores");
        chkInformarCNPJ.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkInformarCNPJActionPerformed(evt);
            }
        });

        // Right column: the date ranges, the situation radios, the object text, the CNPJ option
        // and the two-row grid of sort radios, in that vertical order.
        org.jdesktop.layout.GroupLayout jPanel5Layout = new org.jdesktop.layout.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jSeparator9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator13, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
                    .add(chkDataVcto, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator14)
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(chkObjeto)
                            .add(chkSituacao)
                            .add(chkDataAss, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 269, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jPanel5Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jPanel5Layout.createSequentialGroup()
                                        .add(26, 26, 26)
                                        .add(txtDataVcto1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jLabel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtDataVcto2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(jPanel5Layout.createSequentialGroup()
                                        .add(20, 20, 20)
                                        .add(rbTodas)
                                        .add(14, 14, 14)
                                        .add(rbAtivo)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                        .add(rbInativo))
                                    .add(jPanel5Layout.createSequentialGroup()
                                        .add(19, 19, 19)
                                        .add(txtDataAss1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtDataAss2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(scpObjeto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 272, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                            .add(jPanel5Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(chkInformarCNPJ)
                                    .add(jLabel1)
                                    .add(jPanel5Layout.createSequentialGroup()
                                        .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(rbContrato)
                                            .add(rbFornecedor))
                                        .add(18, 18, 18)
                                        .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(rbProcesso)
                                            .add(rbDtInicio))
                                        .add(18, 18, 18)
                                        .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(rbDtFinal)
                                            .add(rbModalidade))))))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
            .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                    .add(jSeparator17, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(chkDataAss)
                .add(4, 4, 4)
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtDataAss2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtDataAss1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(chkDataVcto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtDataVcto2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel7)
                    .add(txtDataVcto1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(4, 4, 4)
                .add(chkSituacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rbTodas)
                    .add(rbAtivo)
                    .add(rbInativo))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator13, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(chkObjeto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(scpObjeto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 33, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(33, 33, 33)
                .add(chkInformarCNPJ, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jSeparator14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rbContrato)
                    .add(rbProcesso)
                    .add(rbModalidade))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rbFornecedor)
                    .add(rbDtInicio)
                    .add(rbDtFinal))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            )
            .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                    .addContainerGap(247, Short.MAX_VALUE)
                    .add(jSeparator17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(237, 237, 237))
            )
        );

        // The body places the two filter panels side by side. Both stretch horizontally and share
        // one height of at least 488 pixels.
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 644, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(6, 6, 6)
                .add(jPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .add(12, 12, 12))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(jPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 488, Short.MAX_VALUE)
                    .add(jPanel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 488, Short.MAX_VALUE))
                .addContainerGap(18, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog from the layouts above. The constructor's call to centralizar_form
        // depends on this size already being set.
        pack();
    }// </editor-fold>//GEN-END:initComponents

private void rbTodasActionPerformed(ActionEvent evt) {
}

private void rbAtivoActionPerformed(ActionEvent evt) {
}

/**
 * Name search for the supplier: on a match it fills the code and the name, and on no match it
 * clears both and marks the supplier as not found.
 */
private void txtFornecedorFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtFornecedorFocusLost
    buscarFornecedor(txtFornecedor.getText());
}//GEN-LAST:event_txtFornecedorFocusLost

/**
 * Lookup after each keystroke. A code that Util.isInteger accepts is parsed and its name shown, or
 * "" if no supplier has that code. Any other text, such as an empty field, clears the name. Either
 * way, the shared found flag reflects only the latest lookup.
 */
private void txtCodFornecedorKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtCodFornecedorKeyReleased
    if (Util.isInteger(txtCodFornecedor.getText())) {
        txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
    } else {
        txtFornecedor.setText("");
    }

}//GEN-LAST:event_txtCodFornecedorKeyReleased

/**
 * If the latest lookup found nothing, the code and name are wiped. ok's empty-code check then
 * refuses the supplier filter rather than using a code that matches no supplier.
 */
private void txtCodFornecedorFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodFornecedorFocusLost
    if (!fornecedor_encontrado) {
        txtCodFornecedor.setText("");
        txtFornecedor.setText("");
    }
}//GEN-LAST:event_txtCodFornecedorFocusLost

/**
 * Preview path: ok(true) asks the report for the viewer. An SQLException is logged and leaves the
 * dialog open.
 */
private void btnVisualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
    try {
        ok(true);
    } catch (SQLException ex) {
        Logger.getLogger(DlgContratoOpcao1.class.getName()).log(Level.SEVERE, null, ex);
    }
}//GEN-LAST:event_btnVisualizarActionPerformed

/**
 * Cancel closes the dialog without building any query.
 */
private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
    fechar();
}//GEN-LAST:event_btnCancelarActionPerformed

/**
 * Print path: ok(false) asks the report to print rather than preview. Errors are handled as on the
 * preview path.
 */
private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
    try {
        ok(false);
    } catch (SQLException ex) {
        Logger.getLogger(DlgContratoOpcao1.class.getName()).log(Level.SEVERE, null, ex);
    }
}//GEN-LAST:event_btnImprimirActionPerformed

private void jtaObjetoFocusGained(FocusEvent evt) {//GEN-FIRST:event_jtaObjetoFocusGained
}//GEN-LAST:event_jtaObjetoFocusGained

/**
 * Last funding-source code sent to buscarRecurso. buscarSetor also stores here the code the user
 * picked in a name search.
 */
private String ult_recurso = "";

/**
 * Looks the typed code up when focus leaves. A match fills the name field and also stores that
 * name in ult_recurso_str. No match clears both fields.
 */
private void txtCodRecursoFocusLost(FocusEvent evt) {
    String recurso_ = txtCodRecurso.getText();
    if (ult_recurso != recurso_) {
        // ult_recurso is updated before the lookup, so a code that matches nothing is also
        // recorded as the last code handled.
        ult_recurso = recurso_;
        String recurso = buscarRecurso(recurso_);
        if (recurso != null) {
            txtRecurso.setText(recurso);
            // Storing the found name here keeps txtRecursoFocusLost from running a name search for
            // text that came from a code lookup.
            ult_recurso_str = recurso;
        } else {
            // Clearing the code on a miss makes ok refuse the resource filter with an alert
            // instead of filtering by an unknown code.
            txtCodRecurso.setText("");
            txtRecurso.setText("");
        }
    }
}

private void txtCodRecursoKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtCodRecursoKeyReleased
}//GEN-LAST:event_txtCodRecursoKeyReleased

/**
 * Runs a name search when the text is empty or differs from the last handled text. ult_recurso_str
 * is updated first, so leaving the field twice with the same text searches only once. An empty
 * name always searches, and its pattern is "%", so every source matches and several rows open the
 * pick list.
 */
private void txtRecursoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtRecursoFocusLost
    if (txtRecurso.getText().length() == 0 || !txtRecurso.getText().equals(ult_recurso_str)) {
        ult_recurso_str = txtRecurso.getText();
        buscarSetor(txtRecurso.getText());
    }
}//GEN-LAST:event_txtRecursoFocusLost

private void chkSituacaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkSituacaoActionPerformed
}//GEN-LAST:event_chkSituacaoActionPerformed

private void chkObjetoActionPerformed(ActionEvent evt) {
}

private void rbContratoActionPerformed(ActionEvent evt) {
}

private void rbProcessoActionPerformed(ActionEvent evt) {
}

private void rbFornecedorActionPerformed(ActionEvent evt) {
}

private void rbDtFinalActionPerformed(ActionEvent evt) {
}

private void jtaObjetoFocusLost(FocusEvent evt) {
}

private void jtaObjetoKeyPressed(KeyEvent evt) {
}

private void txtDiretoriaFocusLost(FocusEvent evt) {
}

private void chkDiretoriaActionPerformed(ActionEvent evt) {
}

private void chkValorActionPerformed(ActionEvent evt) {
}

/**
 * Typing a value turns the value filter on, so a range entered without clicking the checkbox still
 * reaches ok.
 */
private void txtValorAKeyPressed(KeyEvent evt) {
    chkValor.setSelected(true);
}

/**
 * The estorno/reajuste option is offered only together with the process filter.
 */
private void chkProcessoActionPerformed(ActionEvent evt) {
    if (chkProcesso.isSelected()) {
        chkIncluirEstornoReaj.setVisible(true);
    } else {
        // Unchecking the process filter also clears the hidden box. A hidden but selected box
        // would otherwise still reach the report through setEstornoReajuste.
        chkIncluirEstornoReaj.setVisible(false);
        chkIncluirEstornoReaj.setSelected(false);
    }
}

private void chkAditamentoActionPerformed(ActionEvent evt) {
}

private void chkIncluirEstornoReajActionPerformed(ActionEvent evt) {
}

private void chkInformarCNPJActionPerformed(ActionEvent evt) {
}

/**
 * Builds the report query from the checked filters and opens the report, where visualizar true
 * asks for preview. Checks run in this order: supplier, situation, directorate, object, modality,
 * contract type, source, signing dates, due dates, contract range, value, amendment, process. The
 * first failing check shows an alert and returns without closing the dialog. Conditions go into
 * where or cmd. Both strings are appended, in that order, to each half of the UNION.
 */
private void ok(Boolean visualizar) throws SQLException {

    // Extra joins placed after the fixed joins in both halves. Only the due-date filter adds one.
    String join = "";
    // Seven caption/value pairs passed to the report in order. A pair stays empty when its filter
    // is off, or, for situation, when no radio is chosen.
    String nome_param1 = "";
    String param1 = "";
    String nome_param2 = "";
    String param2 = "";
    String nome_param3 = "";
    String param3 = "";
    String nome_param4 = "";
    String param4 = "";
    String nome_param5 = "";
    String param5 = "";
    String nome_param6 = "";
    String param6 = "";
    String nome_param7 = "";
    String param7 = "";
    // Single range line for the report. Later filters overwrite it: signing dates, then due dates,
    // then the contract range, so with the contract range on, its text wins.
    String periodo = "";

    // Every statement is limited to the dialog's organ. Util.quotarStr quotes the code as text.
    String where = " WHERE C.ID_ORGAO = " + Util.quotarStr(id_orgao);
    String cmd = "";

    if (chkInformarCNPJ.isSelected()) {
    }

    // Supplier filter: the code goes into cmd unquoted as a number. The caption reads "code -
    // name", for example "15 - " followed by the supplier name.
    if (chkFornecedor.isSelected()) {
        if (txtCodFornecedor.getText().length() <= 0) {
            Util.mensagemAlerta("Selecione um fornecedor para impressão!");
            return;
        }
        cmd += " AND C.ID_FORNECEDOR = " + txtCodFornecedor.getText();
        nome_param1 = "FORNECEDOR: ";
        param1 = txtCodFornecedor.getText() + " - " + txtFornecedor.getText();
    }

    if (chkSituacao.isSelected()) {
        // Active matches rows whose SITUACAO is 1 or NULL, so a contract with no situation counts
        // as active. Inactive needs exactly 0.
        if (rbAtivo.isSelected()) {
            where += " AND ((C.SITUACAO = 1) OR (C.SITUACAO IS NULL)) ";
            nome_param2 = "SITUAÇÃO: ";
            param2 = "SOMENTE CONTRATOS ATIVOS";
        }
        if (rbInativo.isSelected()) {
            where += " AND C.SITUACAO = 0 ";
            nome_param2 = "SITUAÇÃO: ";
            param2 = "SOMENTE CONTRATOS INATIVOS";
        }
        // All adds only a space to where, so it changes the caption but not the rows returned.
        if (rbTodas.isSelected()) {
            where += " ";
            nome_param2 = "SITUAÇÃO: ";
            param2 = "TODOS OS CONTRATOS";
        }
    }

    if (chkDiretoria.isSelected()) {
        if (txtDiretoria.getText().length() <= 0) {
            Util.mensagemAlerta("Digite uma diretoria para impressão!");
            return;
        }
        // On SQL Server the text is wrapped in % wildcards and UPPER is applied to the pattern
        // only: typing "obras" compares C.DIRETORIA LIKE '%OBRAS%'. Other databases get CONTAINING
        // with the text as typed.
        if (acesso.isSqlServer()) {
            cmd += " AND C.DIRETORIA LIKE UPPER(" + Util.quotarStr("%" + txtDiretoria.getText() + "%") + ")";
        } else {
            cmd += " AND C.DIRETORIA CONTAINING (" + Util.quotarStr(txtDiretoria.getText()) + ")";
        }
        nome_param3 = "DIRETORIA: ";
        param3 = txtDiretoria.getText();
    }

    // The object filter uses the same LIKE form on every database, with UPPER applied to the
    // %text% pattern and not to C.OBJETO.
    if (chkObjeto.isSelected()) {
        if (jtaObjeto.getText().length() <= 0) {
            Util.mensagemAlerta("Digite o objeto resumido para impressão!");
            return;
        }
        where += " AND C.OBJETO LIKE upper(" + Util.quotarStr("%" + jtaObjeto.getText() + "%") + ")";
        nome_param4 = "OBJETO RESUMIDO: ";
        param4 = jtaObjeto.getText();
    }

    // No selection leaves id_modalidade at 0. Any value of 0 or less is refused, so the filter
    // needs a modality ID above zero.
    if (chkModalidade.isSelected()) {
        int id_modalidade = 0;
        if (txtModalidade.getSelectedItem() != null) {
            id_modalidade = (Integer) ((Valor) txtModalidade.getSelectedItem()).getValor();
        }
        if (id_modalidade <= 0) {
            Util.mensagemAlerta("Selecione uma modalidade para impressão!");
            return;
        }
        where += " AND C.ID_MODALIDADE = " + id_modalidade;
        nome_param5 = "MODALIDADE: ";
        // The caption reuses the alias built in preencherModalidade: formatted ID, " - " and name.
        param5 = ((Valor) txtModalidade.getSelectedItem()).getAlias();
    }

    // Contract-type filter: the selected entry's getId goes unquoted into the C.ID_CONTRATACAO
    // condition, and its getValor becomes the caption.
    if (chkContratacao.isSelected()) {
        String id_contratacao = "";
        id_contratacao = ((CampoValor) txtContratacao.getSelectedItem()).getId();
        if (id_contratacao.equals("")) {
            Util.mensagemAlerta("Selecione um tipo de contratação para impressão!");
            return;
        }
        where += " AND C.ID_CONTRATACAO = " + id_contratacao;
        nome_param6 = "MODALIDADE: ";
        param6 = ((CampoValor) txtContratacao.getSelectedItem()).getValor();
    }

    // The funding-source filter tests FD.ID_APLICACAO, a column reached only through the
    // LICITACAO_PROCESSO_FICHA and CONTABIL_FICHA_DESPESA left joins. Contracts with no matching
    // ficha have NULL there and drop out once this filter is on.
    if (chkRecurso.isSelected()) {
        if (txtCodRecurso.getText().length() <= 0) {
            Util.mensagemAlerta("Selecione uma fonte de recurso para impressão!");
            return;
        }
        where += " AND FD.ID_APLICACAO = " + Util.quotarStr(txtCodRecurso.getText());
        nome_param7 = "FONTE DE RECURSO: ";
        param7 = txtCodRecurso.getText() + " - " + txtRecurso.getText();
    }

    if (chkDataAss.isSelected()) {
        // Both ends must pass Util.isDate for the current database type. A single bad end refuses
        // the whole range.
        if (!Util.isDate(txtDataAss1.getText(), acesso.getSgbd()) || !Util.isDate(txtDataAss2.getText(), acesso.getSgbd())) {
            Util.mensagemAlerta("Selecione corretamente o intervalo de datas de assinaturas!");
            return;
        }
        // BETWEEN includes both ends, so a contract whose DT_INICIO equals either end date still
        // qualifies. The ends are converted with Util.brToJavaDate and quoted as text.
        cmd += " AND C.DT_INICIO BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtDataAss1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtDataAss2.getText()));
        periodo = "DATA DE ASSINATURA: " + txtDataAss1.getText() + " à " + txtDataAss2.getText();
    }

    // The due-date filter checks both ends the same way as the signing range, then filters on
    // C.DT_TERMINO.
    if (chkDataVcto.isSelected()) {
        if (!Util.isDate(txtDataVcto1.getText(), acesso.getSgbd()) || !Util.isDate(txtDataVcto2.getText(), acesso.getSgbd())) {
            Util.mensagemAlerta("Selecione corretamente o intervalo de datas de vencimento!");
            return;
        }
        cmd += " AND C.DT_TERMINO BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtDataVcto1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtDataVcto2.getText()));
        periodo = "DATA DE VENCIMENTO: " + txtDataVcto1.getText() + " à " + txtDataVcto2.getText();
        // Joins a second copy of CONTABIL_CONTRATO as CC, matched on ID_PARENTE and the same
        // organ. It is a left join, so contracts without such rows stay. No CC column is selected,
        // so SELECT DISTINCT folds any extra rows this join creates back into one.
        join += "\nLEFT JOIN CONTABIL_CONTRATO CC ON CC.ID_PARENTE = C.ID_CONTRATO AND CC.ID_ORGAO = C.ID_ORGAO";
    }

    // Contract-range filter: the start number is unmasked and used as the lower bound.
    if (chkContrato.isSelected()) {
        if (Util.quotarStr(Util.desmascarar("####/####", txtNumero.getText())).length() <= 0) {
            Util.mensagemAlerta("Selecione corretamente o intervalo dos contratos!");
            return;
        }
        // The upper bound gets "9999" appended after unmasking. If the end number unmasks to
        // 00120034, the bound becomes 001200349999. In a text comparison, IDs that extend the end
        // number with a suffix of digits then still sort below the bound.
        cmd += " and C.ID_CONTRATO between " + Util.quotarStr(Util.desmascarar("####/####-####", txtNumero.getText())) + " and " + Util.quotarStr(Util.desmascarar("####/####-####", txtNumero1.getText()) + "9999");
        // This text replaces any date-range line already in periodo.
        periodo = "CONTRATO: " + txtNumero.getText() + " à " + txtNumero1.getText();
    }

    // Value range, parsed from Brazilian-format text by Util.parseBrStrToDouble. BETWEEN needs the
    // lower value first: a range of 100 to 50 matches no row.
    if (chkValor.isSelected()) {
        cmd += "\n and c.VALOR between " + Util.parseBrStrToDouble(txtValorA.getText()) + " and " + Util.parseBrStrToDouble(txtValorB.getText());
    }

    // Keeps only contracts that point to another contract through id_parente.
    if (chkAditamento.isSelected()) {
        cmd += "\n and c.id_parente is not null";
    }

    // Compares the masked process text as typed, slash included. The LICITACAO_PROCESSO_FICHA join
    // above strips slashes from C.ID_PROCESSO for its own match, but this condition does not.
    if (chkProcesso.isSelected()) {
        cmd += "\n and c.id_processo = " + Util.quotarStr(txtNumero20.getText());
    }


    String group = "";
    // ord starts as a single space. The sort radio checks below replace it with an ORDER BY by
    // column position.
    String ord = " ";

    String sql = "";
    // Two SELECTs with the same columns and joins differ only in the last table. The first
    // attaches CONTABIL_CONTRATO_REAJUSTE rows tagged 'REAJUSTE', and the second attaches
    // CONTABIL_CONTRATO_ESTORNO rows tagged 'ESTORNO', both into DT_REAJUSTE_ESTORNO and
    // VL_REAJUSTE_ESTORNO. join, where and cmd follow each half, so every filter applies to both.
    // A contract with neither kind of row still yields one row per half, with NULLs there and the
    // tag keeping the two rows apart.
    sql = "SELECT DISTINCT C.ID_CONTRATO, C.ID_ORGAO, C.ID_PROCESSO, C.OBJETO, M.NOME AS MODALIDADE, \n"
            + "C.ID_MODALIDADE, F.NOME AS FORNECEDOR, C.VALOR, C.DT_INICIO, C.DT_TERMINO, C.ID_LICITACAO, C.ID_CONTRATACAO, PR.DESCRICAO AS PRAZO, \n"
            + "'REAJUSTE' AS TIPO, DT_REAJUSTE AS DT_REAJUSTE_ESTORNO, CR.OBSERVACAO, VL_REAJUSTE AS VL_REAJUSTE_ESTORNO, F.CPF_CNPJ \n"
            + "FROM CONTABIL_CONTRATO C \n"
            + "LEFT JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = C.ID_MODALIDADE \n"
            + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO \n"
            + "LEFT JOIN LICITACAO_PROCESSO_FICHA LP ON (REPLACE(C.ID_PROCESSO, '/', '') = LP.ID_PROCESSO AND LP.ID_MODALIDADE = C.ID_MODALIDADE \n"
            + "AND LP.ID_ORGAO = C.ID_ORGAO) \n"
            + "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = LP.ID_FICHA AND FD.ID_EXERCICIO = LP.ID_EXERCICIO \n"
            + "AND FD.ID_ORGAO = LP.ID_ORGAO \n"
            + "LEFT JOIN CONTABIL_CONTRATO_PRAZO PR ON PR.ID_PRAZO = C.ID_PRAZO AND PR.ID_ORGAO = C.ID_ORGAO \n"
            + "LEFT JOIN CONTABIL_CONTRATO_REAJUSTE CR ON C.ID_CONTRATO = CR.ID_CONTRATO AND C.ID_ORGAO = CR.ID_ORGAO"
            + join + where + cmd + "\n"
            + "UNION \n"
            + "SELECT DISTINCT C.ID_CONTRATO, C.ID_ORGAO, C.ID_PROCESSO, C.OBJETO, M.NOME AS MODALIDADE, \n"
            + "C.ID_MODALIDADE, F.NOME AS FORNECEDOR, C.VALOR, C.DT_INICIO, C.DT_TERMINO, C.ID_LICITACAO, C.ID_CONTRATACAO, PR.DESCRICAO AS PRAZO, \n"
            + "'ESTORNO' AS TIPO, DT_ESTORNO AS DT_REAJUSTE_ESTORNO, CE.OBSERVACAO, VL_ESTORNO AS VL_REAJUSTE_ESTORNO, F.CPF_CNPJ \n"
            + "FROM CONTABIL_CONTRATO C \n"
            + "LEFT JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = C.ID_MODALIDADE \n"
            + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO \n"
            + "LEFT JOIN LICITACAO_PROCESSO_FICHA LP ON (REPLACE(C.ID_PROCESSO, '/', '') = LP.ID_PROCESSO AND LP.ID_MODALIDADE = C.ID_MODALIDADE \n"
            + "AND LP.ID_ORGAO = C.ID_ORGAO) \n"
            + "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = LP.ID_FICHA AND FD.ID_EXERCICIO = LP.ID_EXERCICIO \n"
            + "AND FD.ID_ORGAO = LP.ID_ORGAO \n"
            + "LEFT JOIN CONTABIL_CONTRATO_PRAZO PR ON PR.ID_PRAZO = C.ID_PRAZO AND PR.ID_ORGAO = C.ID_ORGAO \n"
            + "LEFT JOIN CONTABIL_CONTRATO_ESTORNO CE ON C.ID_CONTRATO = CE.ID_CONTRATO AND C.ID_ORGAO = CE.ID_ORGAO"
            + join + where + cmd;
    
    
    // Positions refer to the SELECT list: 1 ID_CONTRATO, 3 ID_PROCESSO, 5 modality name, 7
    // supplier name, 9 DT_INICIO, 10 DT_TERMINO. An ORDER BY after the second SELECT sorts the
    // combined UNION result.
    if (rbContrato.isSelected())
        ord = " ORDER BY 1 ";
        
    if (rbProcesso.isSelected())
        ord = " ORDER BY 3 ";
        
    if (rbModalidade.isSelected())
        ord = " ORDER BY 5 ";
    
    if (rbFornecedor.isSelected())
        ord = " ORDER BY 7 ";
        
    if (rbDtInicio.isSelected())
        ord = " ORDER BY 9 ";
        
    if (rbDtFinal.isSelected())
        ord = " ORDER BY 10 ";
    
    
    // The console text appends where and cmd a second time after sql, so it is not the exact
    // statement run. The report receives sql + ord.
    System.out.println(sql + where + cmd + ord);

    // The report gets the finished statement, the seven caption/value pairs in order, periodo,
    // user, company, organ, this dialog and the CNPJ flag.
    RptContratoOpcao1 rpt = new RptContratoOpcao1(acesso, visualizar, sql + ord, nome_param1, param1, nome_param2, param2, nome_param3, param3, nome_param4, param4, nome_param5, param5, nome_param6, param6, nome_param7, param7, periodo, nome_usuario, empresa, id_orgao, this, chkInformarCNPJ.isSelected());
    // This box can be selected only while chkProcesso is checked, because
    // chkProcessoActionPerformed clears it whenever the process filter is turned off.
    rpt.setEstornoReajuste(chkIncluirEstornoReaj.isSelected());
    rpt.exibirRelatorio();
    // The dialog closes only after exibirRelatorio returns. An SQLException raised earlier skips
    // this line, and the caller logs it.
    fechar();
}

/**
 * Looks up a supplier name by code in the current organ. If Funcao.buscarNomeFornecedor finds a
 * name, that name is returned and the flag is set. If it returns null, "" is returned and the flag
 * is cleared, so the caller can place the result straight into the text field.
 */
private String buscarFornecedor(int id_fornecedor) {
    String saida = Funcao.buscarNomeFornecedor(acesso, id_orgao, id_fornecedor);
    if (saida != null) {
        fornecedor_encontrado = true;
        return saida;
    }
    fornecedor_encontrado = false;
    return "";
}

/**
 * Name search through Funcao.buscarFornecedor, which receives "Fornecedores similares" as its
 * title argument. A non-null result is read as [code, name] and fills both fields. null clears
 * both and marks the supplier as not found.
 */
private void buscarFornecedor(String nome) {
    String[] fornecedor = Funcao.buscarFornecedor(acesso, id_orgao, nome, "Fornecedores similares");
    if (fornecedor != null) {
        fornecedor_encontrado = true;
        txtCodFornecedor.setText(fornecedor[0]);
        txtFornecedor.setText(fornecedor[1]);
    } else {
        fornecedor_encontrado = false;
        txtCodFornecedor.setText("");
        txtFornecedor.setText("");
    }
}

/**
 * Exact lookup of a funding source's name by code. An empty result returns null, which the caller
 * treats as an unknown code. Otherwise the first row's NOME is returned through Util.extrairStr.
 */
private String buscarRecurso(String id_recurso) {
    String sql = " SELECT NOME FROM CONTABIL_RECURSO WHERE ID_RECURSO = " + Util.quotarStr(id_recurso);
    Vector v = acesso.getMatrizPura(sql);
    if (v.size() == 0) {
        return null;
    }
    return Util.extrairStr(((Object[]) v.get(0))[0]);
}

/**
 * Prefix search on funding-source names that ignores case: "sau" becomes the pattern 'SAU%'
 * matched against UPPER(NOME), with rows sorted by ID. Zero rows return null, one row returns its
 * [id, "id - name"] at once, and more rows open a pick list.
 */
public String[] buscarRecurso_(String nome) {
    String sql = " SELECT ID_RECURSO, ID_RECURSO||' - '||NOME FROM CONTABIL_RECURSO WHERE UPPER(NOME) LIKE " + Util.quotarStr(nome.toUpperCase() + '%');
    sql += " ORDER BY ID_RECURSO ";
    final Vector matriz = acesso.getMatrizPura(sql);

    // With several matches, each "id - name" line goes into the list model in the same order as
    // matriz. The index the user chooses therefore maps straight back to its row.
    if (matriz.size() > 1) {
        EddyListModel mdl = new EddyListModel();
        for (int i = 0; i < matriz.size(); i++) {
            mdl.addElement(((Object[]) matriz.get(i))[1].toString());
        }
        final String[] saida = new String[2];
        // The callback writes into the final saida array, which the enclosing method reads once
        // the list closes. An index of -1 stands for no choice and leaves both slots null.
        DlgLista.Callback callback = new DlgLista.Callback() {

            public void acao(int indice) {
                if (indice == -1) {
                    saida[0] = null;
                    saida[1] = null;
                } else {
                    Object[] lin = (Object[]) matriz.get(indice);
                    saida[0] = lin[0].toString();
                    saida[1] = lin[1].toString();
                }
            }
        };
        // The check after setVisible reads saida. It sees the user's choice only if setVisible
        // blocks until the list closes, as it does for a modal dialog.
        DlgLista lista = new DlgLista(null, true, mdl, callback, "setores similares");
        lista.setVisible(true);
        // Both slots null means the user cancelled or the callback never ran. null is then
        // returned, and buscarSetor clears both fields.
        if (saida[0] == null && saida[1] == null) {
            return null;
        } else {
            return saida;
        }
    } else {
        // A single match skips the list and returns the row directly, with both cells read through
        // Util.extrairStr.
        if (matriz.size() == 1) {
            Object[] lin = (Object[]) matriz.get(0);
            return new String[]{Util.extrairStr(lin[0]), Util.extrairStr(lin[1])};
        } else {
            return null;
        }
    }
}

/**
 * Last funding-source name text handled. txtCodRecursoFocusLost sets it after a code match, and
 * txtRecursoFocusLost sets it before each name search, so an unchanged name is not searched twice.
 */
private String ult_recurso_str = "";

/**
 * Fills both funding-source fields from buscarRecurso_, and the name field receives the whole "id
 * - name" text. On no match or a cancelled list, both are cleared, which makes ok refuse the
 * resource filter.
 */
private void buscarSetor(String nome) {
    String[] recurso = buscarRecurso_(nome);
    if (recurso != null) {
        txtCodRecurso.setText(recurso[0]);
        // Recording the picked code marks it as the last code handled, the same bookkeeping
        // txtCodRecursoFocusLost does for typed codes.
        ult_recurso = recurso[0];
        txtRecurso.setText(recurso[1]);
    } else {
        txtCodRecurso.setText("");
        txtRecurso.setText("");
    }
}
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup GroupFornecedor;
    /**
     * Sort radios. rbContrato starts selected, so one sort order is active from the start.
     */
    private javax.swing.ButtonGroup GroupOrdem;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    /**
     * Situation radios. None starts selected.
     */
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JCheckBox chkAditamento;
    private javax.swing.JCheckBox chkContratacao;
    private javax.swing.JCheckBox chkContrato;
    private javax.swing.JCheckBox chkDataAss;
    private javax.swing.JCheckBox chkDataVcto;
    private javax.swing.JCheckBox chkDiretoria;
    private javax.swing.JCheckBox chkFornecedor;
    /**
     * Hidden until chkProcesso is checked. Its state reaches the report only through
     * setEstornoReajuste.
     */
    private javax.swing.JCheckBox chkIncluirEstornoReaj;
    private javax.swing.JCheckBox chkInformarCNPJ;
    private javax.swing.JCheckBox chkModalidade;
    private javax.swing.JCheckBox chkObjeto;
    private javax.swing.JCheckBox chkProcesso;
    private javax.swing.JCheckBox chkRecurso;
    private javax.swing.JCheckBox chkSituacao;
    private javax.swing.JCheckBox chkValor;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator10;
    private javax.swing.JSeparator jSeparator11;
    private javax.swing.JSeparator jSeparator12;
    private javax.swing.JSeparator jSeparator13;
    private javax.swing.JSeparator jSeparator14;
    private javax.swing.JSeparator jSeparator15;
    private javax.swing.JSeparator jSeparator16;
    private javax.swing.JSeparator jSeparator17;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JSeparator jSeparator8;
    private javax.swing.JSeparator jSeparator9;
    private javax.swing.JTextArea jtaObjeto;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rbAtivo;
    private javax.swing.JRadioButton rbContrato;
    private javax.swing.JRadioButton rbDtFinal;
    private javax.swing.JRadioButton rbDtInicio;
    private javax.swing.JRadioButton rbFornecedor;
    private javax.swing.JRadioButton rbInativo;
    private javax.swing.JRadioButton rbModalidade;
    private javax.swing.JRadioButton rbProcesso;
    private javax.swing.JRadioButton rbTodas;
    private javax.swing.JScrollPane scpObjeto;
    private componente.EddyNumericField txtCodFornecedor;
    private componente.EddyNumericField txtCodRecurso;
    /**
     * Holds the CampoValor entries added by preencherContratacao.
     */
    private javax.swing.JComboBox txtContratacao;
    private componente.EddyFormattedTextField txtDataAss1;
    private componente.EddyFormattedTextField txtDataAss2;
    private componente.EddyFormattedTextField txtDataVcto1;
    private componente.EddyFormattedTextField txtDataVcto2;
    private javax.swing.JTextField txtDiretoria;
    private javax.swing.JTextField txtFornecedor;
    /**
     * Holds the Valor entries added by preencherModalidade and starts with no selection.
     */
    private javax.swing.JComboBox txtModalidade;
    /**
     * Start of the contract-number range, with txtNumero1 as its end. Both use the ####/#### mask.
     */
    private componente.EddyFormattedTextField txtNumero;
    private componente.EddyFormattedTextField txtNumero1;
    /**
     * Process number for the process filter, using the #####/#### mask.
     */
    private componente.EddyFormattedTextField txtNumero20;
    /**
     * Read-only funding-source name. After a name search it holds the "id - name" text.
     */
    private javax.swing.JTextField txtRecurso;
    private componente.EddyNumericField txtValorA;
    private componente.EddyNumericField txtValorB;
    // End of variables declaration//GEN-END:variables
}
