/*
 * Exports purchase orders to PDF files, one file per row of a supplier listing, into a folder the
 * user picks. The dialog collects optional filters (purchase number range, ficha range, date range
 * and destination); each filter applies only when its checkbox is ticked, and typing in a filter
 * field ticks that checkbox. On export, exportar builds one WHERE clause from the chosen filters
 * and lists the matching supplier and purchase pairs. For each pair it adds a supplier condition
 * to that same clause to form the report query. RptOrdem turns that query into a bean list and
 * parameters, which fill one of four compiled Jasper templates, and the result is written as a PDF
 * named after the purchase number and supplier name.
 */
package comum;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.JDirectoryChooser;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptOrdem;

/**
 * Modal dialog whose constructor arguments are stored once and afterwards only read during export.
 * The three booleans are passed unchanged to RptOrdem, and two of them also choose the template
 * file.
 */
public class DlgExportarOFPorFornecedor extends HotkeyDialog {
    /**
     * Database access that runs both queries and supplies the database type for date literals. It
     * is also handed to RptOrdem and to the destination lookups in Funcao.
     */
    private Acesso acesso;
    /**
     * Exercise and organ that every exported purchase must belong to. The organ is quoted into the
     * SQL through Util.quotarStr, while the exercise is concatenated as a plain number.
     */
    private int id_exercicio;
    private String id_orgao;
    /**
     * Passed through to each RptOrdem (usuario, rodape) or to its setters (assinatura,
     * cargo_compra); nothing else in this class reads them.
     */
    private String usuario;
    private String rodape;
    private String assinatura;
    private String cargo_compra;
    private boolean utilizarCondPgto;
    /**
     * Together with prazoPgto this picks the template: false/false gives ordem, false/true gives
     * ordem_m2, true/false gives ordem2 and true/true gives ordem2_m2.
     */
    private boolean modelo2OF;
    private boolean prazoPgto;

    public DlgExportarOFPorFornecedor(Acesso ac, int id_ex, String org,
            String usu, String rod,
            String assinatura,
            String cargo_compra,
            boolean condpgto,
            boolean modelo2OF,
            boolean prazoPgto) {
        // Modal, with no owner frame. The components are built before the fields are assigned.
        // This order works because only event handlers read those fields, and none can fire before
        // the dialog is shown.
        super((Frame) null, true);
        initComponents();
        centralizar();
        acesso = ac;
        id_exercicio = id_ex;
        id_orgao = org;
        usuario = usu;
        rodape = rod;
        this.assinatura = assinatura;
        this.cargo_compra = cargo_compra;
        utilizarCondPgto = condpgto;
        this.modelo2OF = modelo2OF;
        this.prazoPgto = prazoPgto;
    }

    /**
     * Builds three regions on the content pane. A grey header holds the title, a white body holds
     * the filter grid and the output-folder row, and a footer holds the Exportar and Cancelar
     * buttons. Every listener added here only forwards to a private handler further down.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel4 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jPanel3 = new JPanel();
        ckFicha = new JCheckBox();
        ckNumero = new JCheckBox();
        ckPeriodo = new JCheckBox();
        txtData1 = new EddyFormattedTextField();
        txtFicha1 = new EddyNumericField();
        txtNumero1 = new EddyNumericField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jLabel1 = new JLabel();
        jLabel5 = new JLabel();
        txtFicha2 = new EddyNumericField();
        txtNumero2 = new EddyNumericField();
        ckDestino = new JCheckBox();
        txtCodDestino = new JTextField();
        txtDestino = new JTextField();
        btnProcurar = new JButton();
        lblAno = new JLabel();
        txtCaminho = new JTextField();

        // Closing the window disposes it, which is what Cancelar and F5 do as well.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        setResizable(false);
        // Only the focus-lost event is forwarded, and its handler does nothing; opening the window
        // moves the caret into the first date field.
        addWindowFocusListener(new WindowFocusListener() {
            public void windowGainedFocus(WindowEvent evt) {

            }
            public void windowLostFocus(WindowEvent evt) {
                formWindowLostFocus(evt);
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("EXPORTAR OF PARA PDF POR FORNECEDOR");

        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Selecione as opções para a impressão");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(labTitulo)
                .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 116, Short.MAX_VALUE)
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

        // Header on top, buttons at the bottom and the filter body in the centre, all laid out by
        // BorderLayout.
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

        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setFont(new Font("Dialog", 0, 12));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Exportar");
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
                .addContainerGap(228, Short.MAX_VALUE)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
                .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 476, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jPanel3.setOpaque(false);

        ckFicha.setBackground(new Color(255, 255, 255));
        ckFicha.setFont(new Font("Dialog", 0, 11));
        ckFicha.setText("Ficha:");
        ckFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckNumero.setBackground(new Color(255, 255, 255));
        ckNumero.setFont(new Font("Dialog", 0, 11));
        ckNumero.setText("Número:");
        ckNumero.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckPeriodo.setBackground(new Color(255, 255, 255));
        ckPeriodo.setFont(new Font("Dialog", 0, 11));
        ckPeriodo.setForeground(new Color(0, 0, 255));
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 0, 11));
        // Dates are typed as day/month/year through this mask; exportar passes the raw text to
        // Util.parseSqlDate.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        txtData1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        txtFicha1.setDecimalFormat("");
        txtFicha1.setFont(new Font("Dialog", 0, 11));
        // The ficha and purchase-number bounds accept whole numbers only, which matches the
        // integer columns they are compared against in the SQL.
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName("");
        txtFicha1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFicha1KeyPressed(evt);
            }
        });

        txtNumero1.setDecimalFormat("");
        txtNumero1.setFont(new Font("Dialog", 0, 11));
        txtNumero1.setIntegerOnly(true);
        txtNumero1.setName("");
        txtNumero1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNumero1KeyPressed(evt);
            }
        });

        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 0, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        txtData2.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("à");

        jLabel5.setFont(new Font("Dialog", 0, 11));
        jLabel5.setText("à");

        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new Font("Dialog", 0, 11));
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName("");
        txtFicha2.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFicha2KeyPressed(evt);
            }
        });

        txtNumero2.setDecimalFormat("");
        txtNumero2.setFont(new Font("Dialog", 0, 11));
        txtNumero2.setIntegerOnly(true);
        txtNumero2.setName("");
        txtNumero2.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNumero2KeyPressed(evt);
            }
        });

        ckDestino.setBackground(new Color(255, 255, 255));
        ckDestino.setFont(new Font("Dialog", 0, 11));
        ckDestino.setText("Destino:");
        ckDestino.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Leaving the code field resolves it to a name. Leaving the name field searches by name
        // and may rewrite both fields.
        txtCodDestino.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodDestinoFocusLost(evt);
            }
        });
        txtCodDestino.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCodDestinoKeyPressed(evt);
            }
        });

        txtDestino.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtDestinoFocusLost(evt);
            }
        });
        txtDestino.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDestinoKeyPressed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(ckFicha)
                .add(GroupLayout.TRAILING, ckNumero, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(ckPeriodo))
                .addPreferredGap(LayoutStyle.RELATED))
                .add(jPanel3Layout.createSequentialGroup()
                .add(ckDestino)
                .add(26, 26, 26)))
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                .add(txtCodDestino, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtDestino))
                .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(txtData1, GroupLayout.DEFAULT_SIZE, 162, Short.MAX_VALUE)
                .add(txtFicha1, GroupLayout.DEFAULT_SIZE, 162, Short.MAX_VALUE)
                .add(GroupLayout.TRAILING, txtNumero1, 0, 1, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtData2, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE))
                .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel1)
                .add(jLabel5))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(txtFicha2, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                .add(txtNumero2, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)))))))
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel3)
                .add(ckPeriodo)
                .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel1)
                .add(txtNumero1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(txtNumero2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(ckNumero))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(txtFicha1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(txtFicha2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(jLabel5)
                .add(ckFicha))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(ckDestino)
                .add(txtCodDestino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(txtDestino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );

        // Opens the folder chooser; the chosen folder becomes the prefix of every PDF path.
        btnProcurar.setText("...");
        btnProcurar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnProcurarActionPerformed(evt);
            }
        });

        lblAno.setFont(new Font("Dialog", 0, 11));
        // Prompt for the output folder. Its text field can also be typed into directly instead of
        // using the chooser.
        lblAno.setText("Informe a pasta onde os arquivos serão gerados:");

        txtCaminho.setFont(new Font("Dialog", 0, 11));


        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator1)
                .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(lblAno)
                .add(txtCaminho))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnProcurar, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 21, Short.MAX_VALUE)
                .add(lblAno)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(btnProcurar)
                .add(txtCaminho, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Sizes the dialog to its preferred layout; resizing is disabled above, so this size stays
        // fixed.
        pack();
    }
    /**
     * Puts focus in the first date field so the period filter can be typed right away.
     */
    private void formWindowOpened(WindowEvent evt) {
        txtData1.requestFocus();
    }

    private void formWindowLostFocus(WindowEvent evt) {

    }

    /**
     * The Exportar button and the F7 hotkey both call exportar, so they behave the same.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        exportar();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void btnProcurarActionPerformed(ActionEvent evt) {
        selecionarArquivo();
    }

    /**
     * Any key press in either date field ticks the period checkbox. exportar applies a filter only
     * when its checkbox is ticked, so unticking it afterwards drops the date range even if dates
     * are still typed.
     */
    private void txtData1KeyPressed(KeyEvent evt) {
        ckPeriodo.setSelected(true);
    }

    private void txtData2KeyPressed(KeyEvent evt) {
        ckPeriodo.setSelected(true);
    }

    /**
     * Same rule for the purchase-number range: a key press in either bound ticks Número.
     */
    private void txtNumero1KeyPressed(KeyEvent evt) {
        ckNumero.setSelected(true);
    }

    private void txtNumero2KeyPressed(KeyEvent evt) {
        ckNumero.setSelected(true);
    }

    /**
     * Same rule for the ficha range: a key press in either bound ticks Ficha.
     */
    private void txtFicha1KeyPressed(KeyEvent evt) {
        ckFicha.setSelected(true);
    }

    private void txtFicha2KeyPressed(KeyEvent evt) {
        ckFicha.setSelected(true);
    }

    /**
     * A numeric code is resolved to its destination name. Any other text, including an empty
     * field, blanks the name. The code text is left as typed, and it is the code, not the name,
     * that exportar filters on.
     */
    private void txtCodDestinoFocusLost(FocusEvent evt) {// GEN-FIRST:event_txtCodDestinoFocusLost
        if (Util.isInteger(txtCodDestino.getText())) {
            txtDestino.setText(buscarDestino(Integer.parseInt(txtCodDestino.getText())));
        } else {
            txtDestino.setText("");
        }
    }

    /**
     * Typing in either destination field ticks the destination checkbox.
     */
    private void txtCodDestinoKeyPressed(KeyEvent evt) {// GEN-FIRST:event_txtCodDestinoKeyPressed
        ckDestino.setSelected(true);
    }

    /**
     * Searches by the typed name. A result overwrites both the code and the name; when nothing
     * comes back, both fields are cleared.
     */
    private void txtDestinoFocusLost(FocusEvent evt) {// GEN-FIRST:event_txtDestinoFocusLost
        buscarDestino(txtDestino.getText());
    }

    private void txtDestinoKeyPressed(KeyEvent evt) {// GEN-FIRST:event_txtDestinoKeyPressed
        ckDestino.setSelected(true);
    }

    /**
     * F5 hotkey, same as the Cancelar button.
     */
    @Override
    protected void eventoF5() {
        dispose();
    }

    /**
     * F7 hotkey, same as the Exportar button.
     */
    @Override
    protected void eventoF7() {
        exportar();
    }

    /**
     * Updated by every destination lookup: true when the last lookup returned a result, false
     * otherwise.
     */
    private boolean destino_encontrado = false;

    /**
     * When the user approves, the chosen folder's absolute path is written into the path field.
     * Cancelling leaves the previous path untouched.
     */
    private void selecionarArquivo() {
        JDirectoryChooser dlg = new JDirectoryChooser();
        dlg.setVisible(true);
        if (dlg.showOpenDialog(dlg) == JFileChooser.APPROVE_OPTION) {
            String cam = dlg.getSelectedFile().getAbsoluteFile().toString();
            txtCaminho.setText(cam);
        }
    }

    /**
     * Runs the whole export on the calling thread. One query lists the rows to export; each row
     * then gets its own report query, report fill and PDF file. The success alert appears once,
     * after the loop. When no row matches, no file is written but the alert still appears.
     */
    private void exportar() {
        // DISTINCT over supplier id, supplier name and purchase id yields one row per supplier and
        // purchase pair. The loop below reads these columns by position: 0, 1 and 2. Joining on
        // ID_ORGAO as well keeps out suppliers that belong to other organs.
        String sql = "select distinct C.ID_FORNECEDOR, F.NOME, C.ID_COMPRA from COMPRA C\n"
                + "inner join FORNECEDOR F on F.ID_FORNECEDOR = C.ID_FORNECEDOR "
                + "and C.ID_ORGAO = F.ID_ORGAO";

        // The clause refers to COMPRA only through alias C, plus an RCMS subquery with its own
        // alias. That is why it can be appended unchanged to both this listing and the report
        // query, since both alias COMPRA as C. The base set is the non-excluded purchases of this
        // organ and exercise.
        String where = "\nWHERE C.EXCLUIDA = 'N'"
                + " AND C.ID_ORGAO = " + Util.quotarStr(id_orgao)
                + " AND C.ID_EXERCICIO = " + id_exercicio;

        // Each ticked range adds an inclusive BETWEEN, and the bounds are not reordered. For
        // example, ticking Número with 10 and 20 keeps purchases numbered 10 through 20, while 20
        // and 10 would keep none.
        if (ckNumero.isSelected()) {
            where += " and C.ID_COMPRA between "
                    + Util.parseSqlInt(txtNumero1.getText())
                    + " and "
                    + Util.parseSqlInt(txtNumero2.getText());
        }
        if (ckFicha.isSelected()) {
            where += " and C.ID_FICHA between "
                    + Util.parseSqlInt(txtFicha1.getText())
                    + " and "
                    + Util.parseSqlInt(txtFicha2.getText());
        }
        // Both date bounds go through Util.parseSqlDate along with the database type from
        // acesso.getSgbd.
        if (ckPeriodo.isSelected()) {
            where += " and C.DATA between "
                    + Util.parseSqlDate(txtData1.getText(), acesso.getSgbd())
                    + " and "
                    + Util.parseSqlDate(txtData2.getText(), acesso.getSgbd());
        }

        // Keeps purchases whose requisition (ID_RCMS) belongs to the typed destination code,
        // within the same exercise and organ as the purchase. The destination name field plays no
        // part here.
        if (ckDestino.isSelected()) {
            where += " and C.ID_RCMS IN "
                    + "(SELECT R.ID_RCMS FROM RCMS R "
                    + "WHERE R.id_exercicio = C.ID_EXERCICIO \n"
                    + "AND R.ID_ORGAO = C.ID_ORGAO \n"
                    + "\nAND R.id_destino = "
                    + Util.parseSqlInt(txtCodDestino.getText())
                    + ")";
        }

        // Ordering by supplier name means the files are written supplier by supplier, in
        // alphabetical order.
        sql += where;
        sql += "\norder by F.NOME";
        // Prints the assembled listing SQL to standard output before running it.
        System.out.println(sql);

        // Each row is an Object array whose entries follow the listing query's column order.
        Vector<Object[]> v = acesso.getVector(sql);
        for (Object[] l: v) {
            // Repeats the listing's filters through where, adds this row's supplier, and sorts by
            // purchase number. The prazo column joins the payment-term code and description with a
            // hyphen. When that concatenation is null, it falls back to the requisition's own
            // prazo.
            String sql_relatorio = " SELECT C.ID_COMPRA, C.DATA, C.VENCIMENTO, C.ID_FICHA, C.TIPO_COMPRA, \n" +
                "C.ID_MODALIDADE, D.ID_DESPESA, D.NOME, S.ID_DESPESA, S.NOME, \n" +
                "F.ID_FORNECEDOR, F.NOME, F.ENDERECO, F.BAIRRO, F.CIDADE, F.ESTADO, \n" +
                "F.CPF_CNPJ, U.ID_UNIDADE, U.NOME, E.ID_UNIDADE, E.NOME, \n" +
                "IC.QUANTIDADE, IC.UNIDADE, IC.ID_MATERIAL, case when M.ID_MATERIAL \n" +
                "is null then IC.DESCRICAO else M.NOME end as DESCRICAO, \n" +
                "IC.VL_UNITARIO, IC.VALOR, F.ID_TIPO, C.VL_DESCONTO, C.OPERADOR, C.ID_RCMS, \n" +
                "C.ID_PROCESSO, C.ID_LICITACAO, \n" +
                "C.VL_IPI, F.NUMERO, F.CEP, F.FONE_DDD, F.FONE, DE.NOME, R.OBSERVACAO, \n" +
                "  coalesce( concat(c.id_prazo,  '-', cp.descricao), r.prazo)  as prazo, \n" +
                "C.NUMERO_IMPRESSO, C.ID_EXERCICIO, F.FAX, C.ID_CONTRATO, ES.LOCAL_ENTREGA, C.ATA_REGISTRO, \n" +
                "C.OBSERVACAO as OBSERVACAO2, F.FEBRABAN, F.BANCO_AGENCIA, F.BANCO_CONTA, F.E_MAIL, \n" +
                "M.DESCRICAO as DESCRICAO_DETALHADA, PREV_PGTO, R.PLACA_VEICULO, PR.ID_PROJETO, PR.NOME AS PROJETO\n" +
                "FROM COMPRA C \n" +
                "INNER JOIN COMPRA_ITEM IC ON IC.ID_COMPRA = C.ID_COMPRA AND \n" +
                "IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO \n" +
                "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA \n" +
                "AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO \n" +
                "LEFT JOIN CONTABIL_DESPESA D ON  D.ID_REGDESPESA = FH.ID_REGDESPESA \n" +
                "LEFT JOIN CONTABIL_DESPESA S ON  S.ID_REGDESPESA = C.ID_SUBELEMENTO \n" +
                "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO \n" +
                "LEFT JOIN CONTABIL_UNIDADE E ON  E.ID_UNIDADE = FH.ID_UNIDADE AND E.ID_EXERCICIO = FH.ID_EXERCICIO \n" +
                "LEFT JOIN CONTABIL_UNIDADE U ON  U.ID_UNIDADE = E.ID_PARENTE AND U.ID_EXERCICIO = E.ID_EXERCICIO \n" +
                "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO \n" +
                "LEFT JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = IC.ID_MATERIAL \n" +
                "LEFT JOIN ESTOQUE_DESTINO DE ON DE.ID_DESTINO = R.ID_DESTINO \n" +
                "LEFT JOIN ESTOQUE ES ON ES.ID_ESTOQUE = R.ID_ESTOQUE \n" +
                "LEFT JOIN CONTABIL_CONTRATO_PRAZO CP ON CP.ID_PRAZO = C.ID_PRAZO AND CP.ID_ORGAO = C.ID_ORGAO \n" +
                "LEFT JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_ORGAO = FH.ID_ORGAO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO "

                    + where
                    + " and C.ID_FORNECEDOR = "
                    + l[0]
                    + "\n"
                    + "order by C.ID_COMPRA";

            // Declared outside the try so that the finally block can release its progress
            // component whenever construction succeeded.
            RptOrdem rpt = null;
            // Any failure for this row is reported through Util.erro, and the loop then goes on to
            // the next row.
            try {
                rpt = new RptOrdem(acesso,
                        false,
                        sql_relatorio,
                        id_exercicio,
                        id_orgao,
                        usuario,
                        rodape,
                        this,
                        utilizarCondPgto,
                        false,
                        modelo2OF,
                        prazoPgto);
                // Signature and purchasing-role texts are set before the bean list and the
                // parameters are read from the report object.
                rpt.setAssinatura(assinatura);
                rpt.setCargo(cargo_compra);
                List relatorio1 = rpt.getRelatorio();
                // The bean list from RptOrdem becomes the template's main data source, and
                // carregarParametros fills the parameter map in place.
                JRBeanCollectionDataSource ds
                        = new JRBeanCollectionDataSource(relatorio1);
                Map parametros = new HashMap();
                rpt.carregarParametros(parametros);
                JasperPrint impressao = null;
                // Characters to strip from the file name. Each entry is applied as a regular
                // expression through replaceAll after Matcher.quoteReplacement. This removes
                // backslashes, slashes, semicolons, '&', '@', '!', '%' and hyphens, among others.
                String[] strstokill = {"\\", "\\*", "/", "|", "\\?", ";", "&", "@", "!", "%", "-"};
                // The name is OF_NUM_, then the purchase id formatted with the pattern 00000, an
                // underscore, the supplier name lowercased with spaces turned into underscores,
                // and .pdf. For a supplier named Casa Nova, the name part becomes casa_nova. A
                // null supplier name throws here and is reported by the catch.
                String nome_arquivo = "OF_NUM_" + Util.formatarDecimal("00000", l[2])+ "_" +l[1].toString().replaceAll(" ", "_").toLowerCase()+ ".pdf";
                for (String skill : strstokill) {
                    nome_arquivo = nome_arquivo.replaceAll(Matcher.quoteReplacement(skill), "");
                }
                // Joins the folder typed or chosen in the path field with the computed name, using
                // a forward slash.
                String caminho = new File(txtCaminho.getText() +"/"+ nome_arquivo).getPath();
                
                InputStream input;
                // Four compiled templates are read from the classpath: modelo2OF picks ordem or
                // ordem2, and prazoPgto adds the _m2 suffix.
                if (!modelo2OF) {
                    if (prazoPgto) {
                        input = this.getClass().
                            getResourceAsStream("/rpt/ordem_m2.jasper");
                    } else {
                        input = this.getClass().
                            getResourceAsStream("/rpt/ordem.jasper");
                    }
                } else {
                    if (prazoPgto) {
                        input = this.getClass().
                            getResourceAsStream("/rpt/ordem2_m2.jasper");
                    } else {
                        input = this.getClass().
                            getResourceAsStream("/rpt/ordem2.jasper");
                    }                    
                }
                // The fill uses the parameter map and bean data source built above. The filled
                // print is then written as a PDF to the computed path.
                impressao = JasperFillManager.
                        fillReport(input, parametros, ds);
                
                JasperExportManager.exportReportToPdfFile(impressao, caminho);

                input.close();

            } catch (Exception e) {
                Util.erro("Falha ao exportar PDFs.", e);
            } finally {
                // Runs after both success and failure, but only when RptOrdem was actually
                // constructed.
                if (rpt != null) {
                    rpt.progress.dispose();
                }
            }
        }
        Util.mensagemAlerta("PDFs gerados com sucesso!");
    }

    /**
     * Returns the destination name for the typed code, or an empty string when Funcao finds none,
     * and records the outcome in destino_encontrado.
     */
    private String buscarDestino(int id_fornecedor) {
        String saida = Funcao.buscarNomeDestino(acesso, id_fornecedor);
        if (saida != null) {
            destino_encontrado = true;
            return saida;
        }
        destino_encontrado = false;
        return "";
    }

    /**
     * Calls Funcao.buscarDestino with the typed name and a description text. A non-null result
     * supplies the code at index 0 and the name at index 1; null clears both fields.
     */
    private void buscarDestino(String nome, String descricao) {
        String[] Destino = Funcao.buscarDestino(acesso, nome, descricao, null);
        if (Destino != null) {
            txtCodDestino.setText(Destino[0]);
            txtDestino.setText(Destino[1]);
            destino_encontrado = true;
        } else {
            txtCodDestino.setText("");
            txtDestino.setText("");
            destino_encontrado = false;
        }
    }

    /**
     * Name-only form used on focus loss, passing the fixed description Destinos similares.
     */
    private void buscarDestino(String nome) {
        buscarDestino(nome, "Destinos similares");
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnProcurar;
    private JButton btnVisualizar;
    private JCheckBox ckDestino;
    private JCheckBox ckFicha;
    private JCheckBox ckNumero;
    private JCheckBox ckPeriodo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JLabel lblAno;
    private JPanel pnlCorpo;
    /**
     * Folder that receives the PDFs. It is read again on every export, so changing it between
     * exports redirects only the later files.
     */
    private JTextField txtCaminho;
    /**
     * Destination code; this field's text, not txtDestino's, feeds the destination filter.
     */
    private JTextField txtCodDestino;
    /**
     * Date-range bounds, both masked as day/month/year.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private JTextField txtDestino;
    /**
     * Integer-only bounds for the ficha range; the two fields below hold the purchase-number
     * range.
     */
    private EddyNumericField txtFicha1;
    private EddyNumericField txtFicha2;
    private EddyNumericField txtNumero1;
    private EddyNumericField txtNumero2;
    // End of variables declaration//GEN-END:variables

}
