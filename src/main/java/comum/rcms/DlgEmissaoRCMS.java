/*
 * Shows a modal dialog that collects print filters for requisitions, marks the matching rows as
 * printed, and hands a full query to one of two report classes. The filters are all users or only
 * the logged-in login, a date period, a requisition number range and a ficha range; the dialog
 * also offers a PDF option and a choice of three layout models. The constructor builds the
 * widgets, stores the session context and prefills the number range. setPropriedades, when called,
 * restores the last PDF path and flag. The buttons and the F5, F6 and F7 hooks all go to either
 * fechar or imprimir(visualizar). imprimir builds a SELECT filter and a matching UPDATE filter,
 * updates and commits, then lets the selected model pick the report class.
 */
package comum.rcms;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Propriedades;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptRCMS;
import relatorio.RptRCMS2;

/**
 * The eventoF5, eventoF6 and eventoF7 overrides below tie the HotkeyDialog hooks to the same
 * actions as the buttons labelled "F5 - Cancelar", "F6 - Imprimir" and "F7 - Visualizar".
 */
public class DlgEmissaoRCMS extends HotkeyDialog {

    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Holds rdTodos and rdParcial. Neither is selected when the dialog opens, so imprimir adds no
     * user filter until the user picks one.
     */
    private ButtonGroup buttonGroup;
    private JCheckBox ckDescricaoDetalhada;
    private JCheckBox ckFicha;
    private JRadioButton ckModelo1;
    private JRadioButton ckModelo2;
    private JRadioButton ckModelo3;
    private JCheckBox ckNumero;
    private JCheckBox ckPdf;
    private JCheckBox ckPeriodo;
    /**
     * Holds the three model radios, with ckModelo1 selected by default. Only imprimir reads this
     * choice, to pick RptRCMS for model 1 or RptRCMS2 for models 2 and 3.
     */
    private ButtonGroup grupoModelo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdParcial;
    private JRadioButton rdTodos;
    private JTextField txtCaminhoPdf;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private EddyNumericField txtFicha1;
    private EddyNumericField txtFicha2;
    private EddyNumericField txtNumero1;
    private EddyNumericField txtNumero2;
    /**
     * Passed unchanged to the report constructors; the user filter uses login instead.
     */
    private String usuario;
    /**
     * Together with administrador and id_unidade, decides whether imprimir restricts rows to a
     * unit. It is also passed to the reports, except that model 3 overrides it locally.
     */
    private boolean usarFichaDespesa;
    private boolean tblPrincipal;
    private int id_exercicio;
    private String id_orgao;
    private String assinatura;
    private String cargo;
    private String mensagem;
    /**
     * Appended to the rdParcial label and quoted into the USUARIO filter when "Somente as do
     * usuário" is chosen.
     */
    private String login;
    /**
     * When true, the unit filter is skipped even if usarFichaDespesa is on and id_unidade is set.
     */
    private boolean administrador;
    /**
     * Compared with U.ID_UNIDADE, which is the parent unit of the ficha's unit in the joins of
     * sql, not the ficha's own unit.
     */
    private String id_unidade;
    private String rodape;
    /**
     * Stays null until setPropriedades is called. Both fechar and setPropriedades check for null,
     * so the dialog also works without saved preferences.
     */
    private Propriedades propriedades;
    /**
     * Chooses the second ORDER BY key in imprimir: IR.DESCRICAO when true, IR.ID_REGRCMS when
     * false.
     */
    private boolean itemOrdemNome;
    private boolean prazoPgto;
    /**
     * Supplies the database kind for date literals, the prepared UPDATE statement and the
     * connection that is committed. It is also passed to the reports.
     */
    Acesso acesso;

    /**
     * Builds three areas: a title panel at PAGE_START, a button bar in jPanel2 at SOUTH, and the
     * filter body pnlCorpo at CENTER. pack() at the end gives the dialog the size the constructor
     * then uses to centre it.
     */
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        grupoModelo = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel4 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        ckPeriodo = new JCheckBox();
        ckNumero = new JCheckBox();
        txtNumero1 = new EddyNumericField();
        txtNumero2 = new EddyNumericField();
        jLabel1 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        rdParcial = new JRadioButton();
        rdTodos = new JRadioButton();
        jSeparator4 = new JSeparator();
        jSeparator1 = new JSeparator();
        ckFicha = new JCheckBox();
        txtFicha1 = new EddyNumericField();
        jLabel5 = new JLabel();
        txtFicha2 = new EddyNumericField();
        jSeparator5 = new JSeparator();
        ckPdf = new JCheckBox();
        jLabel6 = new JLabel();
        txtCaminhoPdf = new JTextField();
        jSeparator6 = new JSeparator();
        ckDescricaoDetalhada = new JCheckBox();
        ckModelo3 = new JRadioButton();
        ckModelo2 = new JRadioButton();
        jSeparator7 = new JSeparator();
        ckModelo1 = new JRadioButton();

        // Closing with the window button disposes the dialog without going through fechar, so the
        // PDF path and flag are saved only when the dialog closes through Cancel, F5 or a non-PDF
        // print.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        setResizable(false);
        // Once the window is shown, the listener moves focus to the first ficha field through
        // formWindowOpened.
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("EMISSÃO DE REQUISIÇÕES");

        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel4.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 128, Short.MAX_VALUE)
                .add(jLabel4)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(GroupLayout.TRAILING, jLabel4))
                .add(12, 12, 12))
        );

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

        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setFont(new Font("Dialog", 0, 12));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(43, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        ckPeriodo.setBackground(new Color(255, 255, 255));
        ckPeriodo.setFont(new Font("Dialog", 0, 11));
        ckPeriodo.setForeground(new Color(0, 0, 255));
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckNumero.setBackground(new Color(255, 255, 255));
        ckNumero.setFont(new Font("Dialog", 0, 11));
        // Selected from the start; since the constructor puts id_rcms in both number fields, a
        // print with no other changes covers just that one requisition.
        ckNumero.setSelected(true);
        ckNumero.setText("Número:");
        ckNumero.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtNumero1.setForeground(new Color(0, 0, 255));
        txtNumero1.setDecimalFormat("");
        txtNumero1.setFont(new Font("Dialog", 1, 11));
        txtNumero1.setIntegerOnly(true);
        txtNumero1.setName(""); // NOI18N

        txtNumero2.setForeground(new Color(0, 0, 255));
        txtNumero2.setDecimalFormat("");
        txtNumero2.setFont(new Font("Dialog", 1, 11));
        txtNumero2.setIntegerOnly(true);
        txtNumero2.setName(""); // NOI18N

        jLabel1.setText("à");

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11));
        // Both date fields use this two-two-four digit mask, and imprimir passes their raw text to
        // Util.parseSqlDate.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel3.setText("à");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        // The constructor appends the login to this label, so the user sees whose requisitions the
        // partial option selects.
        rdParcial.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rdParcial);
        rdParcial.setFont(new Font("Dialog", 0, 11));
        rdParcial.setText("Somente as do usuário:");
        rdParcial.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdTodos.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rdTodos);
        rdTodos.setFont(new Font("Dialog", 0, 11));
        rdTodos.setText("Todos os usuários");
        rdTodos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        ckFicha.setBackground(new Color(255, 255, 255));
        ckFicha.setFont(new Font("Dialog", 0, 11));
        ckFicha.setText("Ficha:");
        ckFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtFicha1.setForeground(new Color(0, 0, 255));
        txtFicha1.setDecimalFormat("");
        txtFicha1.setFont(new Font("Dialog", 1, 11));
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName(""); // NOI18N

        jLabel5.setText("à");

        txtFicha2.setForeground(new Color(0, 0, 255));
        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new Font("Dialog", 1, 11));
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName(""); // NOI18N

        ckPdf.setBackground(new Color(255, 255, 255));
        ckPdf.setFont(new Font("Dialog", 0, 11));
        ckPdf.setText("Imprimir em PDF");
        ckPdf.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jLabel6.setFont(new Font("Dialog", 0, 11));
        jLabel6.setText("Caminho a salvar PDF (a extenção .pdf será colocada automaticamente):");

        txtCaminhoPdf.setFont(new Font("Dialog", 0, 11));

        ckDescricaoDetalhada.setBackground(new Color(255, 255, 255));
        ckDescricaoDetalhada.setFont(new Font("Dialog", 0, 11));
        ckDescricaoDetalhada.setText("Descrição Detalhada dos Itens");
        ckDescricaoDetalhada.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckModelo3.setBackground(new Color(255, 255, 255));
        grupoModelo.add(ckModelo3);
        ckModelo3.setFont(new Font("Dialog", 0, 11));
        ckModelo3.setText("Modelo 3");
        ckModelo3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ckModelo3ActionPerformed(evt);
            }
        });

        ckModelo2.setBackground(new Color(255, 255, 255));
        grupoModelo.add(ckModelo2);
        ckModelo2.setFont(new Font("Dialog", 0, 11));
        ckModelo2.setText("Modelo 2");
        ckModelo2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ckModelo2ActionPerformed(evt);
            }
        });

        ckModelo1.setBackground(new Color(255, 255, 255));
        grupoModelo.add(ckModelo1);
        ckModelo1.setFont(new Font("Dialog", 0, 11));
        // Model 1 is the default, so unless another model is chosen imprimir uses RptRCMS and
        // honours ckDescricaoDetalhada.
        ckModelo1.setSelected(true);
        ckModelo1.setText("Modelo 1");
        ckModelo1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ckModelo1ActionPerformed(evt);
            }
        });

        // Lays out the separators, the ficha, number and period rows, the user radios, the PDF
        // controls, the detail checkbox and the model radios.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1)
            .add(jSeparator5)
            .add(jSeparator6)
            .add(jSeparator7)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jSeparator4)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(ckFicha)
                            .add(GroupLayout.TRAILING, ckNumero, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(ckPeriodo))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtData1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtFicha1, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                            .add(GroupLayout.TRAILING, txtNumero1, 0, 1, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel3)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtData2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel1)
                                    .add(jLabel5))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(txtFicha2, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                    .add(txtNumero2, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))))
                        .add(115, 115, 115))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(rdTodos)
                            .add(rdParcial)
                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                .add(GroupLayout.LEADING, txtCaminhoPdf)
                                .add(GroupLayout.LEADING, jLabel6))
                            .add(ckPdf))
                        .addContainerGap(23, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(ckModelo1)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(ckModelo2)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(ckModelo3))
                            .add(ckDescricaoDetalhada))
                        .add(0, 0, Short.MAX_VALUE))))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(9, 9, 9)
                .add(rdTodos)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdParcial)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator4, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(ckPeriodo)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtNumero1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtNumero2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(ckNumero))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtFicha1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtFicha2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5)
                    .add(ckFicha))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(10, 10, 10)
                .add(ckPdf)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel6)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtCaminhoPdf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ckDescricaoDetalhada, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .add(13, 13, 13)
                .add(jSeparator7, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(ckModelo1)
                    .add(ckModelo2)
                    .add(ckModelo3))
                .addContainerGap(15, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Must run before the constructor reads getSize() for centring; without it the size would
        // still be zero.
        pack();
    }

    /**
     * Focus goes to the ficha start field, even though the number filter is the one already
     * active.
     */
    private void formWindowOpened(WindowEvent evt) {
        txtFicha1.requestFocus();
    }

    /**
     * Preview path. An SQLException from imprimir, whether from the UPDATE or the report, is only
     * logged, and the dialog stays open.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        try {
            imprimir(true);
        } catch (SQLException ex) {
            Logger.getLogger(DlgEmissaoRCMS.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Same action as F5 in eventoF5.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Print path, the same as eventoF6. SQL errors are logged and the dialog stays open.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        try {
            imprimir(false);
        } catch (SQLException ex) {
            Logger.getLogger(DlgEmissaoRCMS.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Nothing happens when the model radio is chosen; imprimir reads the model selection only when
     * printing.
     */
    private void ckModelo2ActionPerformed(ActionEvent evt) {

    }

    private void ckModelo3ActionPerformed(ActionEvent evt) {

    }

    private void ckModelo1ActionPerformed(ActionEvent evt) {

    }

    /**
     * Hook for F5, matching the Cancel button.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * Hook for F6, the same direct print as btnImprimir.
     */
    protected void eventoF6() {
        try {
            imprimir(false);
        } catch (SQLException ex) {
            Logger.getLogger(DlgEmissaoRCMS.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Hook for F7, the same preview as btnVisualizar.
     */
    protected void eventoF7() {
        try {
            imprimir(true);
        } catch (SQLException ex) {
            Logger.getLogger(DlgEmissaoRCMS.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    int n_tent = 0;
    /**
     * Base SELECT with no WHERE; imprimir appends where, cmd and ord in that order. LEFT JOINs
     * keep requisitions that have no items or no ficha. RCMS_FORNECE_ITEM is joined but none of
     * its columns are selected, so an item with several supplier rows would repeat, and DISTINCT
     * collapses those repeats. U is joined as the parent (E.ID_PARENTE) of the ficha's unit E.
     */
    public static final String sql
            = "SELECT DISTINCT R.ID_RCMS, R.DATA, R.PRAZO, R.ID_FICHA, NULL AS NULO, R.ID_MODALIDADE, D.ID_DESPESA, D.NOME, S.ID_DESPESA, S.NOME,\n"
            + "NULL as ID_APLICACAO, R.OBSERVACAO, R.ID_DESTINO, R.REQUERENTE, R.ID_ESTOQUE, U.ID_UNIDADE, U.NOME, E.ID_UNIDADE, E.NOME, \n"
            + "IR.QUANTIDADE, IR.UNIDADE, IR.ID_MATERIAL, IR.DESCRICAO, IR.ID_REGRCMS, R.ID_ORGAO, R.ID_EXERCICIO, R.ID_PROCESSO, R.ID_LICITACAO, R.ATA_REGISTRO, R.USUARIO, R.BLOQUEADO, R.PLACA_VEICULO, R.ID_CONTRATO, EM.DESCRICAO, R.TIPO_RCMS, PR.ID_PROJETO ||' '|| PR.NOME, COMPRA_DIRETA\n"
            + "FROM RCMS R\n"
            + "LEFT JOIN RCMS_ITEM IR ON IR.ID_RCMS = R.ID_RCMS AND IR.ID_ORGAO = R.ID_ORGAO AND IR.ID_EXERCICIO = R.ID_EXERCICIO\n"
            + "LEFT JOIN RCMS_FORNECE_ITEM FR ON FR.ID_REGRCMS = IR.ID_REGRCMS\n"
            + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = R.ID_FICHA AND FH.ID_ORGAO = R.ID_ORGAO AND FH.ID_EXERCICIO = R.ID_EXERCICIO\n"
            + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
            + "LEFT JOIN CONTABIL_DESPESA S ON S.ID_REGDESPESA = R.ID_SUBELEMENTO\n"
            + "LEFT JOIN CONTABIL_UNIDADE E ON E.ID_UNIDADE = FH.ID_UNIDADE AND E.ID_EXERCICIO = FH.ID_EXERCICIO\n"
            + "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = E.ID_PARENTE AND U.ID_EXERCICIO = E.ID_EXERCICIO\n"
            + "LEFT JOIN ESTOQUE_MATERIAL EM ON IR.ID_MATERIAL = EM.ID_MATERIAL\n"
            + "LEFT JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO AND PR.ID_ORGAO = FH.ID_ORGAO\n";

    /**
     * Delegates with itemOrdemNome set to false, so items are ordered by ID_REGRCMS.
     */
    public DlgEmissaoRCMS(Acesso acesso, int id_rcms, String usuario, int id_exercicio, String id_orgao, String assinatura, String cargo, boolean usarFichaDespesa, String login, boolean administrador, String id_unidade, String rodape, String mensagem, boolean prazoPgto) {
        this(acesso, id_rcms, usuario, id_exercicio, id_orgao, assinatura, cargo, usarFichaDespesa, login, administrador, id_unidade, rodape, false, mensagem, prazoPgto);
    }

    /**
     * Cria o diálogo de emissão de requisições.
     *
     * @param itemOrdemNome ordena os itens pela descrição em vez do registro
     */
    public DlgEmissaoRCMS(Acesso acesso, int id_rcms, String usuario, int id_exercicio, String id_orgao, String assinatura, String cargo, boolean usarFichaDespesa, String login, boolean administrador, String id_unidade, String rodape, boolean itemOrdemNome, String mensagem, boolean prazoPgto) {
        // Creates a modal dialog with no owner window, so the caller blocks until the dialog is
        // disposed.
        super(null, true);
        // Must come before any field is touched: the label and number fields set below, and the
        // size used for centring, exist only after initComponents has run.
        initComponents();
        this.usuario = usuario;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.assinatura = assinatura;
        this.cargo = cargo;
        this.mensagem = mensagem;
        this.usarFichaDespesa = usarFichaDespesa;
        this.login = login;
        this.administrador = administrador;
        this.id_unidade = id_unidade;
        this.rodape = rodape;
        this.itemOrdemNome = itemOrdemNome;
        this.prazoPgto = prazoPgto;
        // Centres the dialog on the screen. The cast applies to the difference before the integer
        // division. For example, with a 1366x768 screen and a 400x500 dialog, x = 966 / 2 = 483
        // and y = 268 / 2 = 134.
        Dimension dimension = getToolkit().getScreenSize();
        int x = (int) (dimension.getWidth() - getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - getSize().getHeight()) / 2;
        setLocation(x, y);
        this.acesso = acesso;
        // For login "maria", the label becomes "Somente as do usuário: maria".
        rdParcial.setText(rdParcial.getText() + " " + login);
        // Both bounds get id_rcms, so with the default number filter id_rcms 57 yields "AND
        // R.ID_RCMS BETWEEN 57 AND 57".
        txtNumero1.setText(String.valueOf(id_rcms));
        txtNumero2.setText(String.valueOf(id_rcms));
    }

    /**
     * Disposes first, then saves the last PDF path and the "S"/"N" PDF flag that setPropriedades
     * reads back. Save failures are only printed to the stack trace and never shown to the user.
     */
    private void fechar() {
        dispose();
        if(propriedades != null) {
            propriedades.setProperty("ult_caminhopdf", txtCaminhoPdf.getText());
            String imprimirPdf = ckPdf.isSelected() ? "S" : "N";
            propriedades.setProperty("ult_imprimirpdf", imprimirPdf);

            try {
                propriedades.salvar();

            } catch (FileNotFoundException ex) {
                ex.printStackTrace();

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds the filter in three pieces. where holds the base and unit conditions and uses the R
     * alias, so it works only in the joined SELECT. cmd holds the user, period, number and ficha
     * conditions for the SELECT. cmd_sem_referencia holds the same conditions without the alias,
     * for the UPDATE on RCMS. visualizar goes unchanged to the report to choose preview or direct
     * print.
     */
    private void imprimir(Boolean visualizar) throws SQLException {
        // Only requisitions not marked as excluded ('N'), of this órgão and exercício, are ever
        // selected.
        String where = "WHERE R.EXCLUIDA = 'N' AND R.ID_ORGAO = " + Util.quotarStr(id_orgao)
                + " AND R.ID_EXERCICIO = " + id_exercicio + '\n';
        String where_unidade = "";
        // The unit filter needs all three conditions: fichas in use, a user who is not an
        // administrator, and a non-empty id_unidade. The SELECT gets a quoted literal, while the
        // UPDATE gets a subquery with one '?' that is bound at execution. The subquery refers to
        // R.ID_ORGAO and R.ID_EXERCICIO, which resolve because the UPDATE aliases RCMS as R.
        if (usarFichaDespesa && !administrador && (id_unidade != null && id_unidade.length() != 0)) {
            where += "AND U.ID_UNIDADE = " + Util.quotarStr(id_unidade) + '\n';
            where_unidade = "AND ID_FICHA IN (SELECT FH.ID_FICHA FROM CONTABIL_FICHA_DESPESA FH\n"
                    + "JOIN CONTABIL_UNIDADE E ON E.ID_UNIDADE = FH.ID_UNIDADE AND E.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                    + "JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = E.ID_PARENTE AND U.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "WHERE FH.ID_ORGAO = R.ID_ORGAO AND FH.ID_EXERCICIO = R.ID_EXERCICIO AND U.ID_UNIDADE = ?)\n";
        }
        // In the joined SELECT, names such as ID_RCMS, ID_FICHA and ID_ORGAO exist in more than
        // one table, so cmd qualifies them with R. The single-table UPDATE uses the bare names.
        String cmd = "";
        String cmd_sem_referencia = "";
        String ord = "";
        // With neither radio selected, both strings stay empty and rows from every user are
        // included, the same effect as rdTodos.
        if (buttonGroup.isSelected(rdTodos.getModel())) {
            cmd = "\n";
            cmd_sem_referencia = "\n";
        } else if (buttonGroup.isSelected(rdParcial.getModel())) {
            cmd = "AND R.USUARIO = " + Util.quotarStr(login) + '\n';
            cmd_sem_referencia = "AND USUARIO = " + Util.quotarStr(login) + '\n';
        }
        // The period text goes through Util.parseSqlDate for the database returned by
        // acesso.getSgbd(). The same conversion is done once for each of the two filter strings.
        if (ckPeriodo.isSelected()) {
            cmd += "AND R.DATA BETWEEN "
                    + Util.parseSqlDate(txtData1.getText(), acesso.getSgbd()) + " AND "
                    + Util.parseSqlDate(txtData2.getText(), acesso.getSgbd()) + '\n';
            cmd_sem_referencia += "AND DATA BETWEEN "
                    + Util.parseSqlDate(txtData1.getText(), acesso.getSgbd()) + " AND "
                    + Util.parseSqlDate(txtData2.getText(), acesso.getSgbd()) + '\n';
        }
        // Returns silently, without updating or printing, when the start number is greater than
        // the end (for example 10 and 5) or either field is empty. A ParseException also ends the
        // print after its stack trace is printed.
        if (ckNumero.isSelected()) {
            try {
                if (txtNumero1.getDoubleValue() > txtNumero2.getDoubleValue()) {
                    return;
                }
                if(txtNumero1.getText().length() == 0 || txtNumero2.getText().length() == 0) {
                    return;
                }
                cmd += "AND R.ID_RCMS BETWEEN "
                        + Util.parseSqlInt(txtNumero1.getText()) + " AND "
                        + Util.parseSqlInt(txtNumero2.getText()) + '\n';
                cmd_sem_referencia += "AND ID_RCMS BETWEEN "
                        + Util.parseSqlInt(txtNumero1.getText()) + " AND "
                        + Util.parseSqlInt(txtNumero2.getText()) + '\n';
            } catch (ParseException ex) {
                ex.printStackTrace();
                return;
            }
        }
        // Same checks as the number range, applied to the ficha bounds. For example, fichas 3 and
        // 3 give "AND R.ID_FICHA BETWEEN 3 AND 3".
        if (ckFicha.isSelected()) {
            try {
                if (txtFicha1.getDoubleValue() > txtFicha2.getDoubleValue()) {
                    return;
                }
                if(txtFicha1.getText().length() == 0 || txtFicha2.getText().length() == 0) {
                    return;
                }
                cmd += "AND R.ID_FICHA BETWEEN "
                        + Util.parseSqlInt(txtFicha1.getText()) + " AND "
                        + Util.parseSqlInt(txtFicha2.getText()) + '\n';
                cmd_sem_referencia += "AND ID_FICHA BETWEEN "
                        + Util.parseSqlInt(txtFicha1.getText()) + " AND "
                        + Util.parseSqlInt(txtFicha2.getText()) + '\n';
            } catch (ParseException ex) {
                ex.printStackTrace();
                return;
            }
        }
        // The requisitions are marked IMPRESSO = 'S' before the report is built, so they stay
        // marked even if the report or PDF step later fails. This update is limited by orgão,
        // exercício, cmd_sem_referencia and the same unit filter added to where.
        String sql_ = "update RCMS R set IMPRESSO = 'S' where ID_ORGAO = " + Util.quotarStr(id_orgao)
                + " and ID_EXERCICIO = " + id_exercicio + " " + cmd_sem_referencia + where_unidade;
        // The '?' inside where_unidade is the only parameter in sql_, so it is bound only when
        // that subquery was added. try-with-resources closes the statement even if executeUpdate
        // throws.
        try (PreparedStatement ps = acesso.prepareStatement(sql_)) {
            if (where_unidade.length() != 0) {
                ps.setString(1, id_unidade);
            }
            ps.executeUpdate();
        }
        // Commits through the connection obtained from acesso, so the IMPRESSO marks are committed
        // before the report is built.
        acesso.getEddyConexao().commit();

        // For example, itemOrdemNome true gives "ORDER BY R.ID_RCMS, IR.DESCRICAO--,
        // FR.ID_FORNECEDOR". The "--" starts an SQL line comment, so the supplier key is ignored,
        // and ord must remain the last piece appended to the query.
        String orderbyextra = itemOrdemNome ? "IR.DESCRICAO" : "IR.ID_REGRCMS";
        ord = "ORDER BY R.ID_RCMS, " + orderbyextra + "--, FR.ID_FORNECEDOR";

        // Writes the full SELECT to standard output before the report runs.
        System.out.println(sql + where + cmd + ord);
        // Models 2 and 3 share RptRCMS2, which also receives this dialog, while model 1 uses
        // RptRCMS. ckDescricaoDetalhada reaches only RptRCMS, so it affects model 1 alone.
        if (ckModelo2.isSelected() || ckModelo3.isSelected()) {
            boolean usarFicha = usarFichaDespesa;
            // O modelo 3 não usa a ficha de despesa
            if(ckModelo3.isSelected()) {
                // This clears a local copy only, so later prints from the same dialog keep the
                // ficha de despesa and the unit filter in where.
                usarFicha = false;
            }
            RptRCMS2 rpt = new RptRCMS2(acesso, visualizar, sql + where + cmd + ord,
                    id_exercicio, id_orgao, rodape, usuario, usarFicha, assinatura, cargo, mensagem,
                    prazoPgto, this);
            // A path typed as "C:\rel\req" is saved to "C:\rel\req.pdf". In PDF mode the dialog
            // stays open and only a RuntimeException is caught and reported. In non-PDF mode
            // fechar runs first, so the dialog is disposed and preferences are saved before the
            // report is emitted.
            if (ckPdf.isSelected()) {
                rpt.setCaminhoPdf(txtCaminhoPdf.getText() + ".pdf");
                try {
                    rpt.emitirRelatorio(true);
                    Util.mensagemInformacao("PDF gerado com sucesso!");
                } catch (RuntimeException e) {
                    Util.erro("Falha ao salvar PDF.", e);
                }
            } else {
                fechar();
                rpt.emitirRelatorio();
            }

        } else {
            // Receives the original usarFichaDespesa, since only the model 2/3 branch makes a
            // local copy, and the detailed-description flag.
            RptRCMS rpt = new RptRCMS(acesso, visualizar, sql + where + cmd + ord,
                    id_exercicio, id_orgao, rodape, usuario, usarFichaDespesa, assinatura, cargo, mensagem, 
                    prazoPgto, ckDescricaoDetalhada.isSelected());
            // Same PDF and non-PDF handling as the model 2/3 branch: PDF keeps the dialog open and
            // shows a success message, while non-PDF closes the dialog before emitting.
            if (ckPdf.isSelected()) {
                rpt.setCaminhoPdf(txtCaminhoPdf.getText() + ".pdf");
                try {
                    rpt.emitirRelatorio(true);
                    Util.mensagemInformacao("PDF gerado com sucesso!");
                } catch (RuntimeException e) {
                    Util.erro("Falha ao salvar PDF.", e);
                }
            } else {
                fechar();
                rpt.emitirRelatorio();
            }
        }
    }

    public Propriedades getPropriedades() {
        return propriedades;
    }

    /**
     * Restores the last PDF path and flag when properties are given. A missing "ult_imprimirpdf",
     * or any value other than "S", leaves ckPdf unchecked.
     */
    public void setPropriedades(Propriedades propriedades) {
        this.propriedades = propriedades;
        if(propriedades != null) {
            txtCaminhoPdf.setText(propriedades.getProperty("ult_caminhopdf"));
            String imprimirPdf = propriedades.getProperty("ult_imprimirpdf");
            ckPdf.setSelected(imprimirPdf != null && imprimirPdf.equals("S"));
        }
    }
}
