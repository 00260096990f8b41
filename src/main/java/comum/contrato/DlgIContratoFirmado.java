/*
 * A modal dialog that asks whether to report open or closed contracts and hands that choice to
 * RptContratoFirmado. The full constructor builds the Swing layout and centres the packed window
 * on screen. It then keeps the access object, organ id and year, and fills the combo with its two
 * options. The Visualizar button calls ok, which creates the report with on-screen viewing and
 * passes the combo's selected index as the modality. The Cancelar button only disposes the dialog.
 */
package comum.contrato;

import componente.Acesso;
import componente.CampoValor;
import componente.HotkeyDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgIContratoFirmado extends HotkeyDialog {

    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    /**
     * Item order matters: ok passes the selected position, not the CampoValor value. Index 0 must
     * therefore stay the open-contract option and index 1 the closed one.
     */
    private JComboBox comboModalidade;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * Context for the report. Only the five-argument constructor sets it, so a dialog built with
     * the two-argument constructor has these fields null and no components.
     */
    private Acesso acesso;
    private String nomeUsuario;
    private Integer exercicio;
    private String id_orgao;

    /**
     * Puts a white title band at the top of the content pane, the modality panel in the centre and
     * the button bar at the bottom. It then packs the window so that its real size is known before
     * centring.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel4 = new JLabel();
        comboModalidade = new JComboBox<>();

        // Closing from the title bar disposes the dialog, which is the same effect as Cancelar.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("Contratos Firmados ");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The title and the printer icon sit at opposite ends, with a stretchable gap of preferred
        // width 222 between them.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup().addContainerGap().add(labTitulo).addPreferredGap(LayoutStyle.RELATED, 222, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).add(0, 0, Short.MAX_VALUE)).add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(12, 12, 12)));

        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each listener only delegates to a handler method below, which in turn calls fechar or
        // ok.
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setFont(new Font("Dialog", 0, 12));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // A leading gap that can grow without limit right-aligns the two buttons. The separator
        // above them spans the full width, with a preferred width of 454.
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnVisualizar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap()).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel4.setFont(new Font("Dialog", 0, 11));
        jLabel4.setText("Modalidade dos contratos");

        comboModalidade.setBackground(new Color(250, 250, 250));
        comboModalidade.setFont(new Font("Dialog", 0, 11));

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The combo is fixed at 430 pixels wide whatever the dialog width; the trailing container
        // gap absorbs any extra space.
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator1)
                .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel4)
                .add(comboModalidade, GroupLayout.PREFERRED_SIZE, 430, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(comboModalidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(22, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack must run before centralizar_form, which reads getSize; an unpacked dialog would be
        // centred using a zero size.
        pack();
    }

    private void btnVisualizarActionPerformed(ActionEvent evt) {
       ok();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
       fechar();
    }

    /**
     * Only calls the HotkeyDialog constructor; it builds no components and sets no context.
     */
    public DlgIContratoFirmado(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Components are built first, because centring needs the packed size and preencherModalidade
     * needs the combo. The dialog is not made visible here, so all context fields are set before a
     * button can be pressed.
     */
    public DlgIContratoFirmado(Frame parent, Acesso acesso, String id_orgao, String nomeUsuario, Integer exercicio) {
        this(parent, true);
        initComponents();
        centralizar_form();
        this.acesso = acesso;
        this.nomeUsuario = nomeUsuario;
        this.exercicio = exercicio;
        this.id_orgao = id_orgao;

        preencherModalidade();
    }

    private void fechar() {
        dispose();
    }

    /**
     * The first item added to an empty combo becomes selected, so Abertos at index 0 is the
     * default choice.
     */
    private void preencherModalidade(){
        comboModalidade.addItem(new CampoValor("Abertos", "0"));
        comboModalidade.addItem(new CampoValor("Fechados", "1"));
    }

    /**
     * Viewing on screen is fixed to true, and this dialog stays open after the report is shown.
     * Index 0 keeps contracts whose end date is after today; index 1 keeps those ending today or
     * earlier.
     */
    private void ok() {
        RptContratoFirmado rpt = new RptContratoFirmado(acesso, true, id_orgao, exercicio, comboModalidade.getSelectedIndex());
        rpt.exibirRelatorio();
    }

    /**
     * Centres the dialog on the screen. For example, a 1920x1080 screen and a 480x200 dialog give
     * x = (1920 - 480) / 2 = 720 and y = (1080 - 200) / 2 = 440. A dialog larger than the screen
     * gets a negative offset.
     */
    public void centralizar_form() {
            
            Dimension dimension = getToolkit().getScreenSize(); 
            //pega a altura e largura da tela
            int x = ( int ) (dimension.getWidth()  - this.getSize().getWidth())   / 2; 
            int y = ( int ) (dimension.getHeight() - this.getSize().getHeight()) / 2; 
            this.setLocation(x, y);        
    }
}
