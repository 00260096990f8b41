/*
 * Collects filters for a contract balance report and turns the ticked ones into a SQL query for
 * RptSaldoContrato to print or preview. The constructor builds the widgets and fills the modality
 * combo from LICITACAO_MODALIDADE and the contract-type combos from fixed lists. Typing in most
 * inputs ticks its checkbox, and focus-lost handlers resolve supplier and funding-source codes and
 * names through shared fields. The buttons and the F5, F6 and F7 hooks either dispose the window
 * or call ok. On a new thread, ok checks the ticked filters in a fixed order, alerts and stops at
 * the first bad one, and otherwise builds the query. disableItens and setExercicio set state that
 * ok reads, so they only count if called before it.
 */
package comum.contrato;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyListModel;
import componente.EddyNumericField;
import componente.HotkeyFrame;
import componente.Util;

import static componente.Util.brToJavaDate;
import static componente.Util.desmascarar;
import static componente.Util.extrairStr;
import static componente.Util.mensagemAlerta;
import static componente.Util.quotarStr;

import comum.Funcao;

import eddydata.modelo.janela.DlgLista;
import eddydata.sql.Valor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Inherits the F5, F6 and F7 hook methods from HotkeyFrame and overrides them further down to
 * mirror the Cancelar, Imprimir and Visualizar buttons. Fields are spread through the body. The
 * event handlers and ok share fornecedor_encontrado, ult_recurso, ult_recurso_str, caminho and
 * exercicio, while acesso and idOrgao feed every database call.
 */
public class DlgSaldoContrato extends HotkeyFrame {
    /**
     * Creates every widget, attaches each listener to a named handler method further down, and
     * lays out four panels with GroupLayout: jPanel3 holds the left filter column, jPanel5 the
     * right one, jPanel1 the title and icon, and jPanel4 the buttons, all inside pnlCorpo. It has
     * to run before any other code touches a component, which is why the constructor calls it
     * first. The final pack sizes the window from the preferred sizes given here.
     */
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
        // Holds rdAnalitica and rdSintetica so only one can be selected, and since rdAnalitica
        // starts selected one of them always is. ok reads only rdSintetica, both to pick the
        // default report file and to restrict rows to contracts without an ID_PARENTE.
        analiticaSinteticaGroup = new ButtonGroup();
        pnlCorpo = new JPanel();
        jPanel3 = new JPanel();
        txtCodFornecedor = new EddyNumericField();
        chkModalidade = new JCheckBox();
        jSeparator5 = new JSeparator();
        jSeparator8 = new JSeparator();
        chkContratacao = new JCheckBox();
        txtModalidade = new JComboBox<>();
        txtContratacao = new JComboBox<>();
        txtFornecedor = new JTextField();
        chkDiretoria = new JCheckBox();
        jSeparator11 = new JSeparator();
        txtDiretoria = new JTextField();
        jSeparator10 = new JSeparator();
        jSeparator12 = new JSeparator();
        chkFornecedor = new JCheckBox();
        chkRecurso = new JCheckBox();
        txtCodRecurso = new EddyNumericField();
        txtRecurso = new JTextField();
        chkContrato = new JCheckBox();
        jSeparator6 = new JSeparator();
        txtNumero = new EddyFormattedTextField();
        rdAnalitica = new JRadioButton();
        rdSintetica = new JRadioButton();
        jSeparator14 = new JSeparator();
        chkNegativo = new JCheckBox();
        jSeparator1 = new JSeparator();
        chkProcesso = new JCheckBox();
        txtNumero20 = new EddyFormattedTextField();
        jPanel5 = new JPanel();
        txtDataAss2 = new EddyFormattedTextField();
        txtDataAss1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        jSeparator7 = new JSeparator();
        txtDataVcto2 = new EddyFormattedTextField();
        jLabel7 = new JLabel();
        txtDataVcto1 = new EddyFormattedTextField();
        chkDataAss = new JCheckBox();
        chkDataVcto = new JCheckBox();
        jSeparator9 = new JSeparator();
        rbAtivo = new JRadioButton();
        rbTodas = new JRadioButton();
        rbInativo = new JRadioButton();
        chkObjeto = new JCheckBox();
        scpObjeto = new JScrollPane();
        jtaObjeto = new JTextArea();
        jSeparator13 = new JSeparator();
        chkSituacao = new JCheckBox();
        chkPagamentosAte = new JCheckBox();
        txtPagamentosAte = new EddyFormattedTextField();
        txtDtLiquidaInicio = new EddyFormattedTextField();
        chkLiquidacao = new JCheckBox();
        txtDtLiquidaFim = new EddyFormattedTextField();
        jLabel8 = new JLabel();
        chkSaldoNegativo = new JCheckBox();
        jLabel9 = new JLabel();
        txtDtEmpenhoFim = new EddyFormattedTextField();
        txtDtEmpenhoInicio = new EddyFormattedTextField();
        chkEmpenho = new JCheckBox();
        chkTipoContratacao = new JCheckBox();
        jSeparator15 = new JSeparator();
        txtContratacaoEmp = new JComboBox<>();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel4 = new JPanel();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        btnCancelar = new JButton();

        // The value 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window with its title
        // bar button releases it just as btnCancelar and the F5 hook do through dispose.
        setDefaultCloseOperation(2);
        setTitle("Imprimir");
        setBackground(new Color(255, 255, 255));
        // With resizing off, the window keeps the size that pack computes at the end of this
        // method from the preferred sizes in the layouts below, so the stretchable maxima there
        // only shape that packed size.
        setResizable(false);

        pnlCorpo.setBackground(new Color(250, 250, 250));

        jPanel3.setBackground(Color.white);
        jPanel3.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.setPreferredSize(new Dimension(338, 292));

        // An empty decimal format plus setIntegerOnly keeps the supplier code to whole numbers.
        // That is the same kind of text txtCodFornecedorKeyReleased tests with Util.isInteger
        // before handing it to Integer.parseInt.
        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new Font("Dialog", 1, 11));
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR");
        // On leaving the code field the handler clears both supplier fields unless the latest
        // lookup, by code or by name, left fornecedor_encontrado set to true.
        txtCodFornecedor.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        // keyPressed only ticks chkFornecedor; the lookup happens on keyReleased, which fires
        // after the keystroke has changed the text, so it sees the whole code typed so far.
        txtCodFornecedor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtCodFornecedorKeyPressed(evt);
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        chkModalidade.setBackground(Color.white);
        chkModalidade.setText("Por Modalidade de Licitação");

        chkContratacao.setBackground(Color.white);
        chkContratacao.setText("Por Gênero Contratual");

        txtModalidade.setFont(new Font("Bitstream Vera Sans", 1, 11));
        txtModalidade.setForeground(new Color(0, 0, 102));
        txtModalidade.setName("ID_MODALIDADE");
        // Only a key press ticks chkModalidade; picking an item with the mouse leaves the checkbox
        // as it was, so the user must tick it for the filter to apply. The same holds for
        // txtContratacao just below.
        txtModalidade.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtModalidadeKeyPressed(evt);
            }
        });

        txtContratacao.setFont(new Font("Bitstream Vera Sans", 1, 11));
        txtContratacao.setForeground(new Color(0, 0, 102));
        txtContratacao.setName("ID_MODALIDADE");
        txtContratacao.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtContratacaoKeyPressed(evt);
            }
        });

        txtFornecedor.setFont(new Font("Dialog", 1, 11));
        // Leaving the name field hands the typed text to buscarFornecedor(String). That method
        // fills both the code and the name from the match, or clears both, and records the outcome
        // in fornecedor_encontrado.
        txtFornecedor.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });
        txtFornecedor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtFornecedorKeyPressed(evt);
            }
        });

        chkDiretoria.setBackground(Color.white);
        chkDiretoria.setText("Por Diretoria/Departamento Solicitante");

        // The department text is never looked up against a table; ok only requires it to be
        // non-empty and uses it as a substring filter on C.DIRETORIA.
        txtDiretoria.setFont(new Font("Dialog", 1, 11));
        txtDiretoria.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtDiretoriaFocusLost(evt);
            }
        });

        txtDiretoria.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtDiretoriaKeyPressed(evt);
            }
        });



        chkFornecedor.setBackground(Color.white);
        chkFornecedor.setText("Por Fornecedor");
        chkFornecedor.setMaximumSize(new Dimension(128, 23));
        chkFornecedor.setPreferredSize(new Dimension(128, 23));

        chkRecurso.setBackground(Color.white);
        chkRecurso.setText("Por Fonte de Recurso (Verba)");

        txtCodRecurso.setDecimalFormat("");
        txtCodRecurso.setFont(new Font("Dialog", 1, 11));
        txtCodRecurso.setIntegerOnly(true);
        txtCodRecurso.setName("ID_FORNECEDOR");
        // On leaving the code field, txtCodRecursoFocusLost looks the code up in CONTABIL_RECURSO
        // only when it differs from ult_recurso, the last code handled, so tabbing through an
        // unchanged field runs no query.
        txtCodRecurso.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCodRecursoFocusLost(evt);
            }
        });
        // As with the supplier code, keyPressed ticks chkRecurso. The keyReleased handler is
        // empty, so no lookup happens while typing, only when focus leaves the field.
        txtCodRecurso.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtCodRecursoKeyPressed(evt);
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                txtCodRecursoKeyReleased(evt);
            }
        });

        txtRecurso.setFont(new Font("Dialog", 1, 11));
        // Leaving the name field runs a prefix search by name through buscarSetor, which opens a
        // list to choose from when several funding sources match.
        txtRecurso.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtRecursoFocusLost(evt);
            }
        });
        txtRecurso.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtRecursoKeyPressed(evt);
            }
        });

        chkContrato.setBackground(Color.white);
        chkContrato.setFont(new Font("Tahoma", 1, 11));
        chkContrato.setText("Por Número do Contrato");
        chkContrato.setMaximumSize(new Dimension(128, 23));
        chkContrato.setMinimumSize(new Dimension(128, 23));
        chkContrato.setPreferredSize(new Dimension(128, 23));

        txtNumero.setFont(new Font("Dialog", 0, 11));
        // The mask takes eight digits around a slash. Before comparing with C.ID_CONTRATO, ok
        // passes the text through desmascarar with this same mask and quotes the result.
        txtNumero.setMask("####/####");
        txtNumero.setName("ID_CONTRATO");
        txtNumero.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtNumeroKeyPressed(evt);
            }
        });

        rdAnalitica.setBackground(Color.white);
        analiticaSinteticaGroup.add(rdAnalitica);
        rdAnalitica.setFont(new Font("SansSerif", 0, 11));
        // Analítica starts selected, so unless the user or disableItens changes it, ok uses
        // SaldoContrato.jasper as the default file and adds no ID_PARENTE condition.
        rdAnalitica.setSelected(true);
        rdAnalitica.setText("Analítica");
        rdAnalitica.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdSintetica.setBackground(Color.white);
        analiticaSinteticaGroup.add(rdSintetica);
        rdSintetica.setFont(new Font("SansSerif", 0, 11));
        rdSintetica.setText("Sintética");
        rdSintetica.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Its state reaches the RptSaldoContrato constructor as the negative-only boolean; it adds
        // nothing to the SQL itself.
        chkNegativo.setBackground(Color.white);
        chkNegativo.setText("Apenas valores negativos");

        chkProcesso.setBackground(new Color(255, 255, 255));
        chkProcesso.setText("Por Processo");
        chkProcesso.setMaximumSize(new Dimension(128, 23));
        chkProcesso.setMinimumSize(new Dimension(128, 23));
        chkProcesso.setPreferredSize(new Dimension(128, 23));
        // Unlike most filters, chkProcesso is not ticked by typing in txtNumero20, which has no
        // key listener. The user has to tick it, and its action handler adds nothing.
        chkProcesso.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkProcessoActionPerformed(evt);
            }
        });

        txtNumero20.setFont(new Font("Dialog", 0, 11));
        // Five digits, a slash and four digits. ok quotes getText() of this field straight into
        // the C.ID_PROCESSO comparison, without the desmascarar step used for txtNumero.
        txtNumero20.setMask("#####/####");
        txtNumero20.setName("ID_CONTRATO");

        // Lays out the left column from top to bottom: contract number, supplier, modality,
        // contract genre, department and funding source, each checkbox followed by its indented
        // input and a separator. The negative-only box, the Analítica/Sintética pair and the
        // process number come last.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator14)
            .add(jSeparator12)
            .add(jSeparator10)
            .add(jSeparator11)
            .add(jSeparator5)
            .add(jSeparator6)
            .add(2, jSeparator1)
            .add(jPanel3Layout.createSequentialGroup()
                .add(chkProcesso, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .add(200, 200, 200))
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(chkNegativo, GroupLayout.PREFERRED_SIZE, 253, GroupLayout.PREFERRED_SIZE)
                    .add(chkContratacao, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)
                    .add(chkDiretoria, GroupLayout.PREFERRED_SIZE, 253, GroupLayout.PREFERRED_SIZE)
                    .add(chkRecurso, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE)
                    .add(chkContrato, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)
                    .add(chkModalidade, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE)
                    .add(chkFornecedor, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel3Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtContratacao, GroupLayout.PREFERRED_SIZE, 287, GroupLayout.PREFERRED_SIZE)
                            .add(txtDiretoria, GroupLayout.PREFERRED_SIZE, 289, GroupLayout.PREFERRED_SIZE)
                            .add(txtModalidade, GroupLayout.PREFERRED_SIZE, 288, GroupLayout.PREFERRED_SIZE)
                            .add(txtNumero, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                            .add(jSeparator8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(rdAnalitica)
                            .add(rdSintetica)
                            .add(jPanel3Layout.createSequentialGroup()
                                .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE))
                            .add(jPanel3Layout.createSequentialGroup()
                                .add(txtCodRecurso, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtRecurso, GroupLayout.PREFERRED_SIZE, 197, GroupLayout.PREFERRED_SIZE))
                            .add(txtNumero20, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // linkSize gives the three wide inputs one common width, the largest of their preferred
        // widths 287, 289 and 288, so all three render 289 wide.
        jPanel3Layout.linkSize(new Component[] {txtContratacao, txtDiretoria, txtModalidade}, GroupLayout.HORIZONTAL);

        // GroupLayout needs every component placed in both the horizontal and the vertical group,
        // so a widget added to one group must be added to the other as well. The order here is the
        // on-screen order, not the order in which ok checks the filters.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(2, jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(chkContrato, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(txtNumero, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkFornecedor, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkModalidade, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtModalidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator11, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkContratacao, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtContratacao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkDiretoria, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtDiretoria, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkRecurso, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCodRecurso, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtRecurso, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator14, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkNegativo, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(rdAnalitica, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdSintetica)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkProcesso, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(txtNumero20, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(jSeparator8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jPanel5.setBackground(Color.white);
        jPanel5.setBorder(BorderFactory.createEtchedBorder());
        // This preferred size matches jPanel3, but pnlCorpo's layout gives its own preferred sizes
        // for both panels, and those are the ones the packed window uses.
        jPanel5.setPreferredSize(new Dimension(338, 292));

        txtDataAss2.setForeground(new Color(0, 0, 255));
        txtDataAss2.setFont(new Font("Dialog", 1, 11));
        // Dates are typed as day/month/year into the ##/##/#### mask. ok checks each one with
        // Util.isDate for the current SGBD, then converts it with brToJavaDate or
        // Util.parseSqlDate before quoting it into SQL.
        txtDataAss2.setMask("##/##/####");
        txtDataAss2.setName("");
        txtDataAss2.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtDataAss2KeyPressed(evt);
            }
        });

        txtDataAss1.setForeground(new Color(0, 0, 255));
        txtDataAss1.setFont(new Font("Dialog", 1, 11));
        txtDataAss1.setMask("##/##/####");
        txtDataAss1.setName("");
        // This start-date field ticks chkDataAss on keyReleased while its partner ticks it on
        // keyPressed; either way, typing in either date ticks the box.
        txtDataAss1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                txtDataAss1KeyReleased(evt);
            }
        });

        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("à");

        txtDataVcto2.setForeground(new Color(0, 0, 255));
        txtDataVcto2.setFont(new Font("Dialog", 1, 11));
        txtDataVcto2.setMask("##/##/####");
        txtDataVcto2.setName("");
        txtDataVcto2.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtDataVcto2KeyPressed(evt);
            }
        });

        jLabel7.setFont(new Font("Dialog", 0, 11));
        jLabel7.setText("à");

        txtDataVcto1.setForeground(new Color(0, 0, 255));
        txtDataVcto1.setFont(new Font("Dialog", 1, 11));
        txtDataVcto1.setMask("##/##/####");
        txtDataVcto1.setName("");
        txtDataVcto1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtDataVcto1KeyPressed(evt);
            }
        });

        chkDataAss.setBackground(Color.white);
        // Besides filtering C.DT_INICIO, its end date becomes the cutoff for amendments, refunds
        // and readjustments, unless a date filter that ok handles later is also ticked.
        chkDataAss.setText("Por intervalo de assinaturas dos contratos");

        chkDataVcto.setBackground(Color.white);
        chkDataVcto.setText("Por intervalo de vencimento dos contratos");

        rbAtivo.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rbAtivo);
        rbAtivo.setFont(new Font("Dialog", 0, 11));
        rbAtivo.setText("Ativos");
        rbAtivo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbAtivo.setMargin(new Insets(0, 0, 0, 0));
        rbAtivo.setOpaque(false);
        // The three situation radios share buttonGroup, and none starts selected. Clicking any of
        // them ticks chkSituacao through its action handler.
        rbAtivo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                rbAtivoActionPerformed(evt);
            }
        });

        rbTodas.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rbTodas);
        rbTodas.setFont(new Font("Dialog", 0, 11));
        rbTodas.setText("Todas");
        rbTodas.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTodas.setMargin(new Insets(0, 0, 0, 0));
        rbTodas.setOpaque(false);
        rbTodas.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                rbTodasActionPerformed(evt);
            }
        });

        rbInativo.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rbInativo);
        rbInativo.setFont(new Font("Dialog", 0, 11));
        rbInativo.setText("Inativos");
        rbInativo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbInativo.setMargin(new Insets(0, 0, 0, 0));
        rbInativo.setOpaque(false);
        rbInativo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                rbInativoActionPerformed(evt);
            }
        });

        chkObjeto.setBackground(new Color(255, 255, 255));
        chkObjeto.setText("Por Objeto Resumido");

        jtaObjeto.setColumns(20);
        jtaObjeto.setRows(5);
        jtaObjeto.setName("OBS");
        // The text area sits inside scpObjeto. ok checks only that its trimmed text is non-empty,
        // then passes the untrimmed text, line breaks included, to the CONTAINING filter on
        // C.OBJETO.
        scpObjeto.setViewportView(jtaObjeto);

        chkSituacao.setBackground(new Color(255, 255, 255));
        chkSituacao.setText("Por Situação do Contrato");

        chkPagamentosAte.setBackground(new Color(255, 255, 255));
        // When ticked, payments are summed only up to this date. The same date becomes the cutoff
        // for amendments, refunds and readjustments unless the empenho filter is also ticked.
        chkPagamentosAte.setText("Pagamentos até");

        txtPagamentosAte.setForeground(new Color(0, 0, 255));
        txtPagamentosAte.setFont(new Font("Dialog", 1, 11));
        txtPagamentosAte.setMask("##/##/####");
        txtPagamentosAte.setName("");
        txtPagamentosAte.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtPagamentosAteKeyPressed(evt);
            }
        });

        txtDtLiquidaInicio.setForeground(new Color(0, 0, 255));
        txtDtLiquidaInicio.setFont(new Font("Dialog", 1, 11));
        txtDtLiquidaInicio.setMask("##/##/####");
        txtDtLiquidaInicio.setName("");
        txtDtLiquidaInicio.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtDtLiquidaInicioKeyPressed(evt);
            }
        });

        chkLiquidacao.setBackground(new Color(255, 255, 255));
        chkLiquidacao.setText("Por Liquidação");

        txtDtLiquidaFim.setForeground(new Color(0, 0, 255));
        txtDtLiquidaFim.setFont(new Font("Dialog", 1, 11));
        txtDtLiquidaFim.setMask("##/##/####");
        txtDtLiquidaFim.setName("");
        txtDtLiquidaFim.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtDtLiquidaFimKeyPressed(evt);
            }
        });

        jLabel8.setFont(new Font("Dialog", 0, 11));
        jLabel8.setText("à");

        chkSaldoNegativo.setBackground(Color.white);
        // Ticking this only makes ok call rpt.setSaldoNegativo(true); it adds nothing to the SQL.
        chkSaldoNegativo.setText("Por Saldo Negativo");
        chkSaldoNegativo.setMaximumSize(new Dimension(128, 23));
        chkSaldoNegativo.setMinimumSize(new Dimension(128, 23));
        chkSaldoNegativo.setPreferredSize(new Dimension(128, 23));

        jLabel9.setFont(new Font("Dialog", 0, 11));
        jLabel9.setText("à");

        txtDtEmpenhoFim.setForeground(new Color(0, 0, 255));
        txtDtEmpenhoFim.setFont(new Font("Dialog", 1, 11));
        txtDtEmpenhoFim.setMask("##/##/####");
        txtDtEmpenhoFim.setName("");
        txtDtEmpenhoFim.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtDtEmpenhoFimKeyPressed(evt);
            }
        });

        txtDtEmpenhoInicio.setForeground(new Color(0, 0, 255));
        txtDtEmpenhoInicio.setFont(new Font("Dialog", 1, 11));
        txtDtEmpenhoInicio.setMask("##/##/####");
        txtDtEmpenhoInicio.setName("");
        txtDtEmpenhoInicio.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtDtEmpenhoInicioKeyPressed(evt);
            }
        });

        chkEmpenho.setBackground(Color.white);
        chkEmpenho.setText("Por Empenho");

        chkTipoContratacao.setBackground(new Color(255, 255, 255));
        // Ticking it makes ok join each empenho's subelement to CONTABIL_DESPESA and filter on the
        // contract type chosen in txtContratacaoEmp. For ids 1, 2 and 4 it also switches which
        // value columns are summed.
        chkTipoContratacao.setText("Por Tipo de Contratação Empenhado");

        txtContratacaoEmp.setFont(new Font("Bitstream Vera Sans", 1, 11));
        txtContratacaoEmp.setForeground(new Color(0, 0, 102));
        txtContratacaoEmp.setName("ID_MODALIDADE");
        txtContratacaoEmp.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtContratacaoEmpKeyPressed(evt);
            }
        });

        // Lays out the right column: signature and expiry date ranges, situation radios, empenho
        // contract type, payments-until date, liquidação range, empenho range, negative balance
        // and the summary text area.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator13)
            .add(jSeparator9)
            .add(jSeparator7)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(chkObjeto)
                    .add(chkSaldoNegativo, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)
                    .add(chkEmpenho))
                .add(0, 0, Short.MAX_VALUE))
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(2, jPanel5Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(scpObjeto))
                    .add(chkDataVcto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(2, chkPagamentosAte, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(chkLiquidacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(127, 127, 127))
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(chkSituacao)
                            .add(chkDataAss, GroupLayout.PREFERRED_SIZE, 269, GroupLayout.PREFERRED_SIZE)
                            .add(jPanel5Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jPanel5Layout.createSequentialGroup()
                                        .add(26, 26, 26)
                                        .add(txtDataVcto1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jLabel7, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtDataVcto2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                                    .add(jPanel5Layout.createSequentialGroup()
                                        .add(19, 19, 19)
                                        .add(txtDataAss1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtDataAss2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                                    .add(jPanel5Layout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(jPanel5Layout.createSequentialGroup()
                                            .add(chkTipoContratacao)
                                            .add(39, 39, 39))
                                        .add(jPanel5Layout.createSequentialGroup()
                                            .add(20, 20, 20)
                                            .add(rbTodas)
                                            .add(14, 14, 14)
                                            .add(rbAtivo)
                                            .addPreferredGap(LayoutStyle.UNRELATED)
                                            .add(rbInativo)))))
                            .add(jPanel5Layout.createSequentialGroup()
                                .add(27, 27, 27)
                                .add(txtDtEmpenhoInicio, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel9, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtDtEmpenhoFim, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                            .add(jPanel5Layout.createSequentialGroup()
                                .add(27, 27, 27)
                                .add(txtPagamentosAte, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                            .add(jPanel5Layout.createSequentialGroup()
                                .add(27, 27, 27)
                                .add(txtDtLiquidaInicio, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel8, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtDtLiquidaFim, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                        .add(0, 0, Short.MAX_VALUE)))
                    .addContainerGap())
            .add(jSeparator15)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(txtContratacaoEmp, GroupLayout.PREFERRED_SIZE, 287, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The only stretchable vertical gap sits after jSeparator13, so any extra panel height
        // opens space between the contract-type block and the payments-until block rather than at
        // the bottom.
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(chkDataAss)
                .add(4, 4, 4)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtDataAss2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtDataAss1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator7, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkDataVcto, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtDataVcto2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel7)
                    .add(txtDataVcto1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator9, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(4, 4, 4)
                .add(chkSituacao, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbTodas)
                    .add(rbAtivo)
                    .add(rbInativo))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator15, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(10, 10, 10)
                .add(chkTipoContratacao, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtContratacaoEmp, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator13, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(chkPagamentosAte, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtPagamentosAte, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkLiquidacao, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtDtLiquidaFim, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel8))
                    .add(txtDtLiquidaInicio, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkEmpenho, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtDtEmpenhoFim, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel9))
                    .add(txtDtEmpenhoInicio, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(chkSaldoNegativo, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkObjeto, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scpObjeto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jPanel1.setBackground(new Color(250, 250, 250));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon comes from the classpath at /img/imprimir_48.png. If getResource finds nothing
        // it returns null and the ImageIcon constructor then throws, so the window cannot be built
        // without that resource.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel6)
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
                        .add(jLabel2)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel4.setBackground(Color.white);
        jPanel4.setBorder(BorderFactory.createEtchedBorder());
        jPanel4.setOpaque(false);

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        // The F6 in the label matches eventoF6, which also calls ok(false).
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setBackground(new Color(250, 250, 250));
        btnVisualizar.setFont(new Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        // The fixed 254 px gap before jSeparator3 and the 29 px gap after it push the three
        // buttons toward the right edge.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(254, 254, 254)
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(29, 29, 29)
                .add(btnImprimir)
                .add(10, 10, 10)
                .add(btnVisualizar)
                .add(5, 5, 5)
                .add(btnCancelar)
                .addContainerGap(58, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel4Layout.createSequentialGroup()
                        .add(15, 15, 15)
                        .add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel4Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(btnImprimir)
                            .add(btnVisualizar)
                            .add(btnCancelar))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Puts the header on top and the button strip at the bottom. Between them, jPanel3 and
        // jPanel5 sit side by side with preferred widths 315 and 330, a 10 px gap, and a preferred
        // height of 563 each.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jPanel1, GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(2, pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jPanel3, GroupLayout.PREFERRED_SIZE, 315, Short.MAX_VALUE)
                                .add(10, 10, 10)
                                .add(jPanel5, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)))
                        .add(12, 12, 12))))
        );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .add(8, 8, 8)
                                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jPanel3, GroupLayout.DEFAULT_SIZE, 563, Short.MAX_VALUE)
                                        .add(jPanel5, GroupLayout.DEFAULT_SIZE, 563, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        // The content pane holds only pnlCorpo, stretched in both directions.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack computes the window size from the preferred sizes above; the constructor's later
        // setLocationRelativeTo call relies on that size to center the window.
        pack();
    }

    /**
     * Runs on every focus loss, whether or not the name changed, so each exit from the field
     * starts a new search.
     */
    private void txtFornecedorFocusLost(FocusEvent evt) {
        buscarFornecedor(txtFornecedor.getText());
    }

    /**
     * Each key release with an integer code runs buscarFornecedor(int), which queries by code and
     * records success in fornecedor_encontrado. Typing 1 then 2 runs two queries, one for 1 and
     * one for 12. Text that is not an integer, such as an emptied field, only clears the name and
     * runs no query.
     */
    private void txtCodFornecedorKeyReleased(KeyEvent evt) {
        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
        }
    }

    /**
     * Relies on fornecedor_encontrado from the latest lookup by either overload: a code with no
     * matching supplier is wiped on leaving, together with the name.
     */
    private void txtCodFornecedorFocusLost(FocusEvent evt) {
        if (!fornecedor_encontrado) {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

    /**
     * Calls ok(true), and that true reaches rpt.emitir as its only argument.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        caminho = null;
        ok(true);
    }

    /**
     * Same effect as the F5 hook and the window's close button: the window is disposed and no
     * report is produced.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * Calls ok(false), and that false reaches rpt.emitir; caminho is left as it is.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    private void txtDiretoriaFocusLost(FocusEvent evt) {
    }
    /**
     * Last funding-source code handled, either by txtCodRecursoFocusLost or by buscarSetor.
     * Because it starts as "", leaving an empty code field the first time runs no query.
     */
    private String ult_recurso = "";

    /**
     * With ult_recurso "5" and text "5", leaving does nothing. Changing the text to "7" sets
     * ult_recurso to "7" and queries: a hit fills the name, a miss clears both fields. After a
     * miss, the empty text differs from "7", so the next exit queries "" once.
     */
    private void txtCodRecursoFocusLost(FocusEvent evt) {
        String recurso_ = txtCodRecurso.getText();
        if (!ult_recurso.equals(recurso_)) {
            ult_recurso = recurso_;
            String recurso = buscarRecurso(recurso_);
            if (recurso != null) {
                txtRecurso.setText(recurso);
                // Recording the found name in ult_recurso_str keeps txtRecursoFocusLost from
                // starting a name search when focus later leaves the name field unchanged.
                ult_recurso_str = recurso;
            } else {
                txtCodRecurso.setText("");
                txtRecurso.setText("");
            }
        }
    }

    private void txtCodRecursoKeyReleased(KeyEvent evt) {
    }
    /**
     * Last name text handled by txtRecursoFocusLost or filled in by a code lookup; each focus loss
     * on the name field compares against it to skip repeated searches.
     */
    private String ult_recurso_str = "";
    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOrdem;
    private ButtonGroup analiticaSinteticaGroup;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JCheckBox chkContratacao;
    private JCheckBox chkContrato;
    private JCheckBox chkDataAss;
    private JCheckBox chkDataVcto;
    private JCheckBox chkDiretoria;
    private JCheckBox chkEmpenho;
    private JCheckBox chkFornecedor;
    private JCheckBox chkLiquidacao;
    private JCheckBox chkModalidade;
    private JCheckBox chkNegativo;
    private JCheckBox chkObjeto;
    private JCheckBox chkPagamentosAte;
    private JCheckBox chkProcesso;
    private JCheckBox chkRecurso;
    private JCheckBox chkSaldoNegativo;
    private JCheckBox chkSituacao;
    private JCheckBox chkTipoContratacao;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JSeparator jSeparator1;
    private JSeparator jSeparator10;
    private JSeparator jSeparator11;
    private JSeparator jSeparator12;
    private JSeparator jSeparator13;
    private JSeparator jSeparator14;
    private JSeparator jSeparator15;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    private JSeparator jSeparator8;
    private JSeparator jSeparator9;
    private JTextArea jtaObjeto;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rbAtivo;
    private JRadioButton rbInativo;
    private JRadioButton rbTodas;
    private JRadioButton rdAnalitica;
    private JRadioButton rdSintetica;
    private JScrollPane scpObjeto;
    private EddyNumericField txtCodFornecedor;
    private EddyNumericField txtCodRecurso;
    private JComboBox txtContratacao;
    private JComboBox txtContratacaoEmp;
    private EddyFormattedTextField txtDataAss1;
    private EddyFormattedTextField txtDataAss2;
    private EddyFormattedTextField txtDataVcto1;
    private EddyFormattedTextField txtDataVcto2;
    private JTextField txtDiretoria;
    private EddyFormattedTextField txtDtEmpenhoFim;
    private EddyFormattedTextField txtDtEmpenhoInicio;
    private EddyFormattedTextField txtDtLiquidaFim;
    private EddyFormattedTextField txtDtLiquidaInicio;
    private JTextField txtFornecedor;
    private JComboBox txtModalidade;
    private EddyFormattedTextField txtNumero;
    private EddyFormattedTextField txtNumero20;
    private EddyFormattedTextField txtPagamentosAte;
    private JTextField txtRecurso;

    /**
     * Searches when the text changed since the last search, or whenever the field is empty. In the
     * empty case the LIKE pattern built by buscarRecurso_ is only the % wildcard, so every source
     * matches and more than one row opens the picker.
     */
    private void txtRecursoFocusLost(FocusEvent evt) {
        if (txtRecurso.getText().length() == 0 || !txtRecurso.getText().equals(ult_recurso_str)) {
            ult_recurso_str = txtRecurso.getText();
            buscarSetor(txtRecurso.getText());
        }
    }

    /**
     * Typing in an input ticks its checkbox so the user need not. No handler ever unticks one, so
     * clearing the input afterwards leaves the filter ticked for ok to check.
     */
    private void txtNumeroKeyPressed(KeyEvent evt) {
        chkContrato.setSelected(true);
    }

    private void txtCodFornecedorKeyPressed(KeyEvent evt) {
        chkFornecedor.setSelected(true);
    }

    private void txtFornecedorKeyPressed(KeyEvent evt) {
        chkFornecedor.setSelected(true);
    }

    private void txtModalidadeKeyPressed(KeyEvent evt) {
        chkModalidade.setSelected(true);
    }

    private void txtContratacaoKeyPressed(KeyEvent evt) {
        chkContratacao.setSelected(true);
    }

    private void txtDiretoriaKeyPressed(KeyEvent evt) {
        chkDiretoria.setSelected(true);
    }

    private void txtCodRecursoKeyPressed(KeyEvent evt) {
        chkRecurso.setSelected(true);
    }

    private void txtRecursoKeyPressed(KeyEvent evt) {
        chkRecurso.setSelected(true);
    }

    private void txtDataAss1KeyReleased(KeyEvent evt) {
        chkDataAss.setSelected(true);
    }

    private void txtDataAss2KeyPressed(KeyEvent evt) {
        chkDataAss.setSelected(true);
    }

    private void txtDataVcto1KeyPressed(KeyEvent evt) {
        chkDataVcto.setSelected(true);
    }

    private void txtDataVcto2KeyPressed(KeyEvent evt) {
        chkDataVcto.setSelected(true);
    }

    /**
     * Clicking any situation radio ticks chkSituacao, so choosing a situation is enough to make it
     * a filter.
     */
    private void rbTodasActionPerformed(ActionEvent evt) {
        chkSituacao.setSelected(true);
    }

    private void rbAtivoActionPerformed(ActionEvent evt) {
        chkSituacao.setSelected(true);
    }

    private void rbInativoActionPerformed(ActionEvent evt) {
        chkSituacao.setSelected(true);
    }

    private void txtPagamentosAteKeyPressed(KeyEvent evt) {
        chkPagamentosAte.setSelected(true);
    }

    /**
     * This handler and the next three are empty, as is the one for txtContratacaoEmp. Typing a
     * liquidação or empenho date therefore leaves chkLiquidacao and chkEmpenho unchanged; those
     * boxes must be ticked by hand.
     */
    private void txtDtLiquidaInicioKeyPressed(KeyEvent evt) {
    }

    private void txtDtLiquidaFimKeyPressed(KeyEvent evt) {
    }

    private void txtDtEmpenhoInicioKeyPressed(KeyEvent evt) {
    }

    private void txtDtEmpenhoFimKeyPressed(KeyEvent evt) {
    }

    private void chkProcessoActionPerformed(ActionEvent evt) {

    }

    private void txtContratacaoEmpKeyPressed(KeyEvent evt) {
    }

    /**
     * Pressing F5 disposes the window, like btnCancelar.
     */
    @Override
    protected void eventoF5() {
        dispose();
    }

    /**
     * Pressing F6 calls ok(false), as btnImprimir does.
     */
    @Override
    protected void eventoF6() {
        ok(false);
    }

    /**
     * Pressing F7 calls ok(true), so rpt.emitir receives true, the same value btnVisualizar sends.
     */
    @Override
    protected void eventoF7() {
        ok(true);
    }
    /**
     * Written by both buscarFornecedor overloads and read only by txtCodFornecedorFocusLost. It
     * starts false, so leaving the code field before any lookup clears it.
     */
    private boolean fornecedor_encontrado = false;
    /**
     * Source of every query, of the SGBD checks through isSqlServer and getSgbd, and of the
     * connection passed to Funcao.getListaContaCorrente; the constructor sets it once.
     */
    private Acesso acesso;
    /**
     * Quoted into every report query as the C.ID_ORGAO condition and into the liquidação subquery,
     * and passed to the supplier lookups and to the report.
     */
    private String idOrgao;
    private String nomeUsuario;
    /**
     * Report file path. While it is null, ok picks the default from the Analítica/Sintética
     * radios; disableItens sets a fixed path.
     */
    private String caminho;
    /**
     * Year used to choose the account list and passed to rpt.setId_exercicio. It stays 0 until
     * setExercicio is called, and 0 is below 2017, so ok then uses the two fixed account codes.
     */
    private int exercicio;

    public int getExercicio() {
        return exercicio;
    }

    /**
     * ok reads this value inside its thread, so it must be set before a button or hotkey starts a
     * report.
     */
    public void setExercicio(int exercicio) {
        this.exercicio = exercicio;
    }

    /**
     * Creates new form DlgSaldoContrato
     */
    public DlgSaldoContrato(java.awt.Window parent, Acesso acesso, String idOrgao, String nomeUsuario, boolean visivel) {
        // The order matters: initComponents creates the combos, acesso must be assigned before
        // preencherModalidade queries with it, and setLocationRelativeTo(null) then centers the
        // already packed window on screen.
        initComponents();
        this.acesso = acesso;
        labTitulo.setText("Saldo de Contrato");
        this.idOrgao = idOrgao;
        this.nomeUsuario = nomeUsuario;
        preencherModalidade();
        preencherContratacao();
        setLocationRelativeTo(null);
        // When visivel is false, the negative-only box, both radios and their separator are hidden
        // but ok still reads them. rdAnalitica stays selected, so the default file is
        // SaldoContrato.jasper, and chkNegativo stays unticked unless disableItens case 0 ticks
        // it.
        chkNegativo.setVisible(visivel);
        rdAnalitica.setVisible(visivel);
        rdSintetica.setVisible(visivel);
        jSeparator1.setVisible(visivel);
    }

    /**
     * Both combos get fixed label/id pairs, the first being a blank label with id "-1". A
     * JComboBox selects the first item added, so neither starts empty, and ticking chkContratacao
     * without choosing yields C.ID_CONTRATACAO = -1. txtContratacaoEmp gets 18 items; it lacks ids
     * 13 and 93, which the 20-item txtContratacao has.
     */
    private void preencherContratacao() {
        txtContratacao.addItem(new CampoValor(" ", "-1"));
        txtContratacao.addItem(new CampoValor("OUTROS - ALIENAÇÃO DE IMÓVEIS", "94"));
        txtContratacao.addItem(new CampoValor("CONTRATAÇÃO DE SERVIÇOS E MATERIAIS", "13"));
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
        txtContratacao.addItem(new CampoValor("OUTROS - MATERIAL E LOCAÇÃO", "93"));
        txtContratacao.addItem(new CampoValor("FORNECIMENTO DE SERVIÇOS TERCEIRIZADOS", "95"));

        txtContratacaoEmp.addItem(new CampoValor(" ", "-1"));
        txtContratacaoEmp.addItem(new CampoValor("OUTROS - ALIENAÇÃO DE IMÓVEIS", "94"));
        txtContratacaoEmp.addItem(new CampoValor("CONTRATO DE GESTAO", "6"));
        txtContratacaoEmp.addItem(new CampoValor("CONSORCIOS", "10"));
        txtContratacaoEmp.addItem(new CampoValor("FORNECIMENTO DE MATERIAL", "1"));
        txtContratacaoEmp.addItem(new CampoValor("FORNECIMENTO DE SERVICOS", "2"));
        txtContratacaoEmp.addItem(new CampoValor("LOCACAO", "4"));
        txtContratacaoEmp.addItem(new CampoValor("PARCERIA PUBLICO PRIVADA", "8"));
        txtContratacaoEmp.addItem(new CampoValor("PERMISSAO/CONCESSAO", "11"));
        txtContratacaoEmp.addItem(new CampoValor("OBRAS", "3"));
        txtContratacaoEmp.addItem(new CampoValor("OPERACOES DE CREDITO", "9"));
        txtContratacaoEmp.addItem(new CampoValor("OUTROS", "99"));
        txtContratacaoEmp.addItem(new CampoValor("OUTROS - SEGUROS", "96"));
        txtContratacaoEmp.addItem(new CampoValor("OUTROS - EMPRÉSTIMOS", "98"));
        txtContratacaoEmp.addItem(new CampoValor("OUTROS - PARCELAMENTOS", "97"));
        txtContratacaoEmp.addItem(new CampoValor("SERVICOS DE UTILIDADE PUBLICA", "5"));
        txtContratacaoEmp.addItem(new CampoValor("TERMO DE PARCERIA", "7"));
        txtContratacaoEmp.addItem(new CampoValor("FORNECIMENTO DE SERVIÇOS TERCEIRIZADOS", "95"));
    }

    /**
     * Each LICITACAO_MODALIDADE row becomes a Valor whose value is the integer id and whose alias
     * is the id zero-padded to two digits plus the name, so id 5 named X shows as "05 - X". No
     * ORDER BY is given, so items follow the database's row order.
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
        // Clearing the selection means that ticking chkModalidade without picking an item makes ok
        // show the modality alert.
        txtModalidade.setSelectedIndex(-1);
    }

    /**
     * Runs on a new thread so the query and the report do not block the event thread. Filters are
     * checked in this order: supplier, situation, department, summary, modality, genre, funding
     * source, signature, liquidação, expiry, contract, process, payments-until, empenho. The first
     * failing check shows mensagemAlerta and returns from run, so no report query runs. Each
     * ticked filter adds an SQL condition to where and a labelled entry to nomeRelatorio.
     */
    private void ok(final boolean visualizar) {
        new Thread() {

            @Override
            public void run() {
                // Each condition starts with AND so it can follow the base query's where
                // C.ID_ORGAO clause.
                StringBuilder where = new StringBuilder();
                // These four fragments stay empty unless chkLiquidacao is ticked. where_pagamento,
                // where_empenho and where_empenhoVariacao go into subqueries of the base query;
                // where_liquidacao, where_pagamento and where_empenhoVariacao are also passed to
                // RptSaldoContrato.
                String where_liquidacao = "";
                String where_pagamento = "";
                String where_empenho = "";
                String where_empenhoVariacao = "";
                // Title text listing the filters, joined by "; ". Supplier 12 combined with only
                // active contracts gives "FORNECEDOR: 12 - <name>; SITUAÇÃO: SOMENTE CONTRATOS
                // ATIVOS".
                StringBuilder nomeRelatorio = new StringBuilder();
                // Set when the process filter is ticked, then reset further down if the query
                // lists one contract or none.
                boolean filtrarProcesso = false;


                if (chkFornecedor.isSelected()) {
                    // An empty code stops the run; otherwise the code text goes unquoted into the
                    // SQL as a number.
                    if (txtCodFornecedor.getText().length() <= 0) {
                        mensagemAlerta("Selecione um fornecedor para impressão!");
                        return;
                    }
                    where.append(" and C.ID_FORNECEDOR = ").append(txtCodFornecedor.getText());
                    nomeRelatorio.append("FORNECEDOR: ");
                    nomeRelatorio.append(txtCodFornecedor.getText()).append(" - ").append(txtFornecedor.getText());
                }

                // Active also matches a null C.SITUACAO; inactive matches 0 only.
                if (chkSituacao.isSelected()) {
                    if (nomeRelatorio.length() != 0) {
                        nomeRelatorio.append("; ");
                    }
                    nomeRelatorio.append("SITUAÇÃO: ");
                    if (rbAtivo.isSelected()) {
                        where.append(" AND ((C.SITUACAO = 1) OR (C.SITUACAO IS NULL)) ");
                        nomeRelatorio.append("SOMENTE CONTRATOS ATIVOS");
                    } else if (rbInativo.isSelected()) {
                        where.append(" AND C.SITUACAO = 0 ");
                        nomeRelatorio.append("SOMENTE CONTRATOS INATIVOS");
                    } else if (rbTodas.isSelected()) {
                        nomeRelatorio.append("TODOS OS CONTRATOS");
                    }
                }

                if (chkDiretoria.isSelected()) {
                    if (nomeRelatorio.length() != 0) {
                        nomeRelatorio.append("; ");
                    }
                    if (txtDiretoria.getText().length() <= 0) {
                        mensagemAlerta("Digite uma diretoria para impressão!");
                        return;
                    }
                    // On SQL Server the typed text is wrapped in % wildcards and upper-cased, so
                    // "obra" becomes LIKE UPPER('%obra%'). Other SGBDs use CONTAINING with the
                    // text as typed.
                    if (acesso.isSqlServer()) {
                        where.append(" AND C.DIRETORIA LIKE UPPER(").append(quotarStr("%" + (txtDiretoria.getText() + "%"))).append(")");
                    } else {
                        where.append(" AND C.DIRETORIA CONTAINING (").append(quotarStr(txtDiretoria.getText())).append(")");
                    }
                    nomeRelatorio.append("DIRETORIA: ").append(txtDiretoria.getText());
                }

                if (chkObjeto.isSelected()) {
                    if (nomeRelatorio.length() != 0) {
                        nomeRelatorio.append("; ");
                    }
                    // A blank or whitespace-only summary stops the run.
                    if (jtaObjeto.getText().trim().length() <= 0) {
                        mensagemAlerta("Digite o objeto resumido para impressão!");
                        return;
                    }

                    where.append(" AND C.OBJETO CONTAINING (").append(quotarStr(jtaObjeto.getText())).append(")");
                    nomeRelatorio.append("OBJETO RESUMIDO: ").append(jtaObjeto.getText());
                }

                if (chkModalidade.isSelected()) {
                    if (nomeRelatorio.length() != 0) {
                        nomeRelatorio.append("; ");
                    }
                    
                    int id_modalidade = 0;
                    
                    // Null only while nothing is selected, which is how preencherModalidade leaves
                    // the combo at start.
                    if(txtModalidade.getSelectedItem() == null) {
                        mensagemAlerta("Selecione uma modalidade para impressão!");
                        return;
                    }
                    
                    // The cast back to Integer matches the int that preencherModalidade stored
                    // with setValor.
                    id_modalidade = (Integer) ((Valor) txtModalidade.getSelectedItem()).getValor();
                    
                    where.append(" AND C.ID_MODALIDADE = ").append(id_modalidade);
                    nomeRelatorio.append("MODALIDADE: ").append(((Valor) txtModalidade.getSelectedItem()).getAlias());
                }

                if (chkContratacao.isSelected()) {
                    if (nomeRelatorio.length() != 0) {
                        nomeRelatorio.append("; ");
                    }
                    if (txtContratacao.getSelectedItem() == null) {
                        mensagemAlerta("Selecione um tipo de contratação para impressão!");
                        return;
                    }
                    // The CampoValor id string is appended unquoted, so the blank first item
                    // yields C.ID_CONTRATACAO = -1.
                    String id_contratacao = ((CampoValor) txtContratacao.getSelectedItem()).getId();
                    where.append(" AND C.ID_CONTRATACAO = ").append(id_contratacao);
                    nomeRelatorio.append("GÊNERO CONTRATUAL: ").append(((CampoValor) txtContratacao.getSelectedItem()).getCampo());
                }

                if (chkRecurso.isSelected()) {
                    if (nomeRelatorio.length() != 0) {
                        nomeRelatorio.append("; ");
                    }
                    // Only the code field is checked, not the name.
                    if (txtCodRecurso.getText().trim().length() <= 0) {
                        mensagemAlerta("Selecione uma fonte de recurso para impressão!");
                        return;
                    }
                    if (!acesso.isSqlServer()) {
                        where.append(" AND FD.ID_APLICACAO = ").append(quotarStr(txtCodRecurso.getText()));
                        nomeRelatorio.append("FONTE DE RECURSO: ").append(txtCodRecurso.getText()).append(" - ").append(txtRecurso.getText());
                    }
                }
                // Cutoffs for the refund, readjustment and amendment subqueries in VL_CONTRATO and
                // VL_ADITAMENTO. Each date filter below overwrites all three, so the last ticked
                // one wins, in the order signature, liquidação, expiry, payments-until, empenho.
                // With signature and payments-until both ticked, the payments-until date is the
                // cutoff.
                String andAditivo = "";
                String andEstorno = "";
                String andReajuste = "";
                if (chkDataAss.isSelected()) {
                    if (nomeRelatorio.length() != 0) {
                        nomeRelatorio.append("; ");
                    }
                    // Both ends must pass Util.isDate for the current SGBD before anything is
                    // appended; the BETWEEN that follows includes both dates.
                    if (!Util.isDate(txtDataAss1.getText(), acesso.getSgbd())
                            || !Util.isDate(txtDataAss2.getText(), acesso.getSgbd())) {
                        mensagemAlerta("Selecione corretamente o intervalo de datas de assinaturas!");
                        return;
                    }
                    where.append(" AND C.DT_INICIO BETWEEN ").append(quotarStr(brToJavaDate(txtDataAss1.getText()))).append(" AND ").append(quotarStr(brToJavaDate(txtDataAss2.getText())));
                    andAditivo = "\nand C__.DT_INICIO <= " + quotarStr(brToJavaDate(txtDataAss2.getText()));
                    andEstorno = "\nand E.DT_estorno <= " + quotarStr(brToJavaDate(txtDataAss2.getText()));
                    andReajuste = "\nand r.DT_REAJUSTE   <= " + quotarStr(brToJavaDate(txtDataAss2.getText()));
                    nomeRelatorio.append("DATA DE ASSINATURA: ").append(txtDataAss1.getText()).append(" à ").append(txtDataAss2.getText());
                }

                // Unlike the other filters, this one adds its "; " separator to the title only
                // after all its SQL fragments are built, at the end of the block.
                if (chkLiquidacao.isSelected()) {
                    if (!Util.isDate(txtDtLiquidaInicio.getText(), acesso.getSgbd())
                            || !Util.isDate(txtDtLiquidaFim.getText(), acesso.getSgbd())) {
                        mensagemAlerta("Selecione corretamente o intervalo de datas de liquidação!");
                        return;
                    }
                    // Takes the cutoffs from the liquidação end date. The where fragment that
                    // follows keeps a row when its empenho, matched by empenho and exercise in the
                    // same organ, has liquidações in the range, for the first type list, summing
                    // above zero. It also keeps any row whose own type is in the second list.
                    andAditivo = "\nand C__.DT_INICIO <= " + quotarStr(brToJavaDate(txtDtLiquidaFim.getText()));
                    andEstorno = "\nand E.DT_estorno <= " + quotarStr(brToJavaDate(txtDtLiquidaFim.getText()));
                    andReajuste = "\nand r.DT_REAJUSTE   <= " + quotarStr(brToJavaDate(txtDtLiquidaFim.getText()));
                    where.append("and ((SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO Ei ON Ei.ID_REGEMPENHO = L.ID_REGEMPENHO\n")
                            .append("WHERE Ei.ID_ORGAO =").append(Util.quotarStr(idOrgao))
                            .append(" AND L.DATA BETWEEN ").append(quotarStr(brToJavaDate(txtDtLiquidaInicio.getText())))
                            .append(" AND ").append(quotarStr(brToJavaDate(txtDtLiquidaFim.getText())))
                            .append(" AND Ei.ID_EMPENHO = E.ID_EMPENHO AND Ei.ID_EXERCICIO = E.ID_EXERCICIO")
                            .append(" AND Ei.TIPO_DESPESA IN ('EMO', 'SEO', 'EMR', 'SER')");
                    // With chkEmpenho also ticked, the same subquery also limits Ei.DATA to the
                    // empenho range. Those dates are only validated further down, but an invalid
                    // pair still ends the run there before any report query.
                    if (chkEmpenho.isSelected()) {
                        where.append(" AND Ei.DATA BETWEEN ").append(quotarStr(brToJavaDate(txtDtEmpenhoInicio.getText()))).append(" AND ").append(quotarStr(brToJavaDate(txtDtEmpenhoFim.getText())));
                        where.append(") > 0 or e.tipo_despesa in ('EME', 'EEA', 'SEE', 'SEA'))");
                    } else {
                        where.append(") > 0 or e.tipo_despesa in ('EME', 'EEA', 'SEE', 'SEA'))");
                    }
                    // Limits liquidações and payments to the liquidação range. where_liquidacao
                    // goes only to the report, while where_pagamento also enters both VL_PAGO
                    // subqueries.
                    where_liquidacao = "\n AND L.DATA BETWEEN " + quotarStr(brToJavaDate(txtDtLiquidaInicio.getText())) + " AND " + quotarStr(brToJavaDate(txtDtLiquidaFim.getText()));
                    where_pagamento = "\n AND P.DATA BETWEEN " + quotarStr(brToJavaDate(txtDtLiquidaInicio.getText())) + " AND " + quotarStr(brToJavaDate(txtDtLiquidaFim.getText()));
                    // The empenho-adjustment subqueries use the empenho range when chkEmpenho is
                    // ticked, otherwise the liquidação range; the variation range just below
                    // follows the same rule.
                    if (chkEmpenho.isSelected()) {
                        where_empenho = "\n AND E__.DATA BETWEEN " + quotarStr(brToJavaDate(txtDtEmpenhoInicio.getText())) + " AND " + quotarStr(brToJavaDate(txtDtEmpenhoFim.getText()));
                    } else {
                        where_empenho = "\n AND E__.DATA BETWEEN " + quotarStr(brToJavaDate(txtDtLiquidaInicio.getText())) + " AND " + quotarStr(brToJavaDate(txtDtLiquidaFim.getText()));
                    }

                    if (chkEmpenho.isSelected()) {
                        where_empenhoVariacao = "\n AND V.DATA BETWEEN " + quotarStr(brToJavaDate(txtDtEmpenhoInicio.getText())) + " AND " + quotarStr(brToJavaDate(txtDtEmpenhoFim.getText()));
                    } else {
                        where_empenhoVariacao = "\n AND V.DATA BETWEEN " + quotarStr(brToJavaDate(txtDtLiquidaInicio.getText())) + " AND " + quotarStr(brToJavaDate(txtDtLiquidaFim.getText()));
                    }

                    if (nomeRelatorio.length() != 0) {
                        nomeRelatorio.append("; ");
                    }
                    nomeRelatorio.append("DATA DE LIQUIDAÇÃO: ").append(txtDtLiquidaInicio.getText()).append(" à ").append(txtDtLiquidaFim.getText());
                }

                if (chkDataVcto.isSelected()) {
                    if (nomeRelatorio.length() != 0) {
                        nomeRelatorio.append("; ");
                    }
                    if (!Util.isDate(txtDataVcto1.getText(), acesso.getSgbd())
                            || !Util.isDate(txtDataVcto2.getText(), acesso.getSgbd())) {
                        mensagemAlerta("Selecione corretamente o intervalo de datas de vencimento!");
                        return;
                    }
                    where.append(" AND (C.DT_TERMINO BETWEEN ").append(quotarStr(brToJavaDate(txtDataVcto1.getText()))).append(" AND ").append(quotarStr(brToJavaDate(txtDataVcto2.getText())));
                    // also matches contracts whose latest amendment ends within the interval
                    where.append("\n OR (SELECT MAX(CC.DT_TERMINO) FROM CONTABIL_CONTRATO CC WHERE CC.ID_PARENTE LIKE C.ID_CONTRATO AND CC.ID_ORGAO = C.ID_ORGAO) BETWEEN ")
                            .append(quotarStr(brToJavaDate(txtDataVcto1.getText()))).append(" AND ").append(quotarStr(brToJavaDate(txtDataVcto2.getText()))).append(")");
                    // The expiry end date becomes the cutoff, replacing any set by the signature
                    // or liquidação filters.
                    andAditivo = "\nand C__.DT_INICIO <= " + quotarStr(brToJavaDate(txtDataVcto2.getText()));
                    andEstorno = "\nand E.DT_estorno <= " + quotarStr(brToJavaDate(txtDataVcto2.getText()));
                    andReajuste = "\nand r.DT_REAJUSTE   <= " + quotarStr(brToJavaDate(txtDataVcto2.getText()));
                    nomeRelatorio.append("DATA DE VENCIMENTO: ").append(txtDataVcto1.getText()).append(" à ").append(txtDataVcto2.getText());
                }

                if (chkContrato.isSelected()) {
                    if (nomeRelatorio.length() != 0) {
                        nomeRelatorio.append("; ");
                    }
                    if (quotarStr(desmascarar("####/####-####", txtNumero.getText()).trim()).length() <= 0) {
                        mensagemAlerta("Selecione corretamente o intervalo dos contratos!");
                        return;
                    }
                    where.append(" and C.ID_CONTRATO = ").append(quotarStr(desmascarar("####/####", txtNumero.getText())));
                    nomeRelatorio.append("CONTRATO: ").append(txtNumero.getText());
                }

                // The process number is not validated; whatever the field holds is quoted and
                // compared with C.ID_PROCESSO.
                if (chkProcesso.isSelected()){
                    filtrarProcesso= true;
                    if (nomeRelatorio.length() != 0) {
                        nomeRelatorio.append("; ");
                    }
                    where.append("\n and C.ID_PROCESSO = ").append(quotarStr(txtNumero20.getText()));
                    nomeRelatorio.append("PROCESSO: ").append(txtNumero20.getText());
                }
                
                String wherePgto;
                if (chkPagamentosAte.isSelected()) {
                    if (nomeRelatorio.length() != 0) {
                        nomeRelatorio.append("; ");
                    }
                    if (!Util.isDate(txtPagamentosAte.getText(), acesso.getSgbd())) {
                        mensagemAlerta("Selecione corretamente a data de pagamento!");
                        return;
                    }
                    // Built with Util.parseSqlDate for the current SGBD and ending in " and ",
                    // because the base query places it straight after "where " in both VL_PAGO
                    // subqueries. This gives "where P.DATA <= <date> and (E.TIPO_DESPESA ...".
                    wherePgto = "P.DATA <= " + Util.parseSqlDate(txtPagamentosAte.getText(), acesso.getSgbd()) + " and ";
                    andAditivo = "\nand C__.DT_INICIO <= " + quotarStr(brToJavaDate(txtPagamentosAte.getText()));
                    andEstorno = "\nand E.DT_estorno <= " + quotarStr(brToJavaDate(txtPagamentosAte.getText()));
                    andReajuste = "\nand r.DT_REAJUSTE   <= " + quotarStr(brToJavaDate(txtPagamentosAte.getText()));
                } else {
                    // An empty string leaves those subqueries starting directly with the type
                    // condition.
                    wherePgto = "";
                }
                
                String where_empenhoRel = "";
                if (chkEmpenho.isSelected()) {
                    if (!Util.isDate(txtDtEmpenhoInicio.getText(), acesso.getSgbd()) || !Util.isDate(txtDtEmpenhoFim.getText(), acesso.getSgbd())) {
                        mensagemAlerta("Selecione corretamente a data de pagamento!");
                        return;
                    }
                    // where_empenhoRel goes only to RptSaldoContrato; the matching E.DATA
                    // condition for the main query is appended separately after the where clause.
                    where_empenhoRel = " AND E.DATA BETWEEN " + Util.parseSqlDate(txtDtEmpenhoInicio.getText(), acesso.getSgbd()) + " AND " + Util.parseSqlDate(txtDtEmpenhoFim.getText(), acesso.getSgbd());
                    andAditivo = "\nand C__.DT_INICIO <= " + Util.quotarStr(brToJavaDate(txtDtEmpenhoFim.getText()));
                    andEstorno = "\nand E.DT_estorno <= " + Util.quotarStr(brToJavaDate(txtDtEmpenhoFim.getText()));
                    andReajuste = "\nand r.DT_REAJUSTE   <= " + Util.quotarStr(brToJavaDate(txtDtEmpenhoFim.getText()));
                } else {
                    where_empenhoRel = "";
                }
                
                // caminho is cleared by the Visualizar button but kept by F6, F7 and Imprimir, so
                // a path set by disableItens is reused. Only a null path gets, for this run only,
                // the default chosen by the Analítica/Sintética radio.
                String caminhoRel = caminho;
                if (caminhoRel == null) {
                    if (rdSintetica.isSelected()) {
                        caminhoRel = "/rpt/SaldoContratoSintetico.jasper";
                    } else {
                        caminhoRel = "/rpt/SaldoContrato.jasper";
                    }
                }

                // Sintética keeps only contracts with no ID_PARENTE, so amendment rows are not
                // listed on their own, while their values still reach each parent through
                // VL_ADITAMENTO.
                if (rdSintetica.isSelected()) {
                    where.append("\nAND C.ID_PARENTE is null");
                }
                String conta = "";
                EddyConnection transacao = acesso.getEddyConexao();
                // From 2017 on, the account list comes from Funcao.getListaContaCorrente with "17"
                // and the year; earlier years, including the unset 0, use two fixed codes. Either
                // way the text goes inside IN (...) twice, so it must be a comma-separated list of
                // quoted codes like the fallback.
                if (exercicio >= 2017) {
                    conta = Funcao.getListaContaCorrente(transacao, "17", exercicio);
                } else {
                    conta = "'631990000', '632910100'";
                }
                
                String innerFicha = "";
                String whereContratEmp= "";
                // Default value columns. The contract-type filter below may swap all three for
                // VALOR2 or VALOR3, and the SQL Server base query splices them into VL_CONTRATO.
                String valorContrato = "VALOR";
                String valorEstorno = "VL_ESTORNO";
                String valorReajuste = "VL_REAJUSTE";
                
                if(chkTipoContratacao.isSelected()) {
                    // The combo always has a selection, since its first item is selected from the
                    // start; the blank item makes the condition DE.ID_CONTRATACAO = -1.
                    CampoValor cv = (CampoValor) txtContratacaoEmp.getSelectedItem();
                    
                    // innerFicha joins each empenho's subelement to CONTABIL_DESPESA so that
                    // whereContratEmp can test DE.ID_CONTRATACAO. innerFicha is spliced into the
                    // SQL Server base query, and whereContratEmp is appended after the where
                    // clause.
                    innerFicha = "\nINNER JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = E.ID_SUBELEMENTO ";
                    whereContratEmp = "\nAND DE.ID_CONTRATACAO = " + cv.getId();
                    
                    // Id 1 switches all three columns to VALOR2, ids 2 and 4 switch them to
                    // VALOR3, and any other id keeps the defaults. Choosing FORNECIMENTO DE
                    // SERVICOS, id "2", sums VALOR3 for the contract, its refunds and its
                    // readjustments.
                    if(Util.extrairInteiro(cv.getId()) == 1) {
                        valorContrato = "VALOR2";
                        valorEstorno = "VALOR2";
                        valorReajuste = "VALOR2";
                    } else if(Util.extrairInteiro(cv.getId()) == 2 || Util.extrairInteiro(cv.getId()) == 4) {
                        valorContrato = "VALOR3";
                        valorEstorno = "VALOR3";
                        valorReajuste = "VALOR3";
                    }
                }
                
                String base = "";
                
                StringBuilder sql = new StringBuilder();
                
                // Both branches build the same columns: contract number, VL_CONTRATO (contract
                // value minus refunds plus readjustments, each within the cutoffs), VL_ADITAMENTO
                // (sum over child contracts), empenho date, number and type, VL_EMPENHO, VL_PAGO,
                // exercise, supplier name and NUMERO. Each row pairs a contract with an empenho of
                // the two listed types whose ID_CONTRATO shares its first 8 characters, in the
                // same organ. VL_ADITAMENTO has no coalesce, so a contract with no child rows gets
                // null there.
                if (acesso.getSgbd().equals("sqlserver")) {
                    // On SQL Server the number is shown as characters 1 to 4, a slash, and 5 to 8,
                    // so "00120034" becomes "0012/0034". VL_EMPENHO adds to E.VALOR the related
                    // empenho rows picked by the CASE on E.TIPO_DESPESA and a variations sum, each
                    // defaulting to 0 through coalesce. Of the two VL_PAGO sums, each is 0 unless
                    // E's type matches its own first condition.
                    base = "select \n"
                            + "\tconcat(\n"
                            + "\t\tSUBSTRING( CAST(C.ID_CONTRATO AS VARCHAR) , 1 , 4), '/' ,\n"
                            + "\t\tSUBSTRING( CAST( C.ID_CONTRATO AS VARCHAR) , 5 , 4)\n"
                            + "\t) as ID_CONTRATO, -- fim concat\n"
                            + "\t(C."+valorContrato+" - coalesce((select sum(E."+valorEstorno+") from CONTABIL_CONTRATO_ESTORNO E                    \n"
                            + "\twhere E.ID_CONTRATO = C.ID_CONTRATO and E.ID_ORGAO = C.ID_ORGAO " + andEstorno + "), 0)) \n"
                            + "     + coalesce((select sum(R."+valorReajuste+") from CONTABIL_CONTRATO_REAJUSTE R \n"
                            + "                        where R.ID_CONTRATO = C.ID_CONTRATO \n"
                            + "                        and R.ID_ORGAO = C.ID_ORGAO" + andReajuste + "), 0) as VL_CONTRATO,\n"
                            + "\t\t\t\t\t\t\n"
                            + "\t(select sum(C__.VALOR) from CONTABIL_CONTRATO C__ where C__.ID_PARENTE = C.ID_CONTRATO and C__.ID_ORGAO = C.ID_ORGAO" + andAditivo
                            + ") as VL_ADITAMENTO,\n"
                            + "\tE.DATA,  concat(E.ID_EMPENHO , '/' , E.ID_EXERCICIO) as NUM_EMPENHO, E.TIPO_DESPESA,\n"
                            + "    E.VALOR + coalesce(\n"
                            + "case when  E.TIPO_DESPESA = 'EMO' THEN\n"
                            + "(select SUM(E__.VALOR) from CONTABIL_EMPENHO E__ where E__.ID_EMPENHO = E.ID_EMPENHO and E__.NUMERO = E.NUMERO\n"
                            + "    \tand E__.ID_ORGAO = E.ID_ORGAO and E__.ID_EXERCICIO = E.ID_EXERCICIO\n"
                            + "        and (E.TIPO_DESPESA = 'EMO' and E__.TIPO_DESPESA in  ('EOA', 'ERA')\n         " + where_empenho
                            + "))ELSE\n"
                            + "(select SUM(E__.VALOR) from CONTABIL_EMPENHO E__ where E__.ID_EMPENHO = E.ID_EMPENHO and E__.NUMERO = E.NUMERO\n"
                            + "    \tand E__.ID_ORGAO = E.ID_ORGAO and E__.ID_EXERCICIO = E.ID_EXERCICIO\n"
                            + "        and (E.TIPO_DESPESA = 'EME' and E__.TIPO_DESPESA = 'EEA')\n         " + where_empenho + ")"
                            + "END\n"
                            + ", 0) +\n"
                            + "        coalesce(( select sum(V.VALOR)\n"
                            + "             from CONTABIL_VARIACAO V\n"
                            + "             LEFT JOIN CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n"
                            + "             LEFT JOIN CONTABIL_EVENTO_ITEM EI on EI.ID_EVENTO = ev.ID_EVENTO and EI.TIPO_EVENTO = ev.TIPO_EVENTO\n"
                            + "             LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = EI.ID_DEBITO\n"
                            + "             LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = EI.ID_CREDITO\n"
                            + "             where ((PD.id_plano in (" + conta + ") or  PC.id_plano in (" + conta + ") )"
                            + "             \n\t\t\t or (PD.id_plano in ( '195920000', '195910000') or  PC.id_plano in ( '195920000', '195910000') ))\n"
                            + "             AND V.ID_EMPENHO = E.ID_EMPENHO  and e.tipo_despesa = 'EMR' \n"
                            + "             and V.ANO = E.ID_EXERCICIO and V.ID_ORGAO = E.ID_ORGAO\n             "
                            + where_empenhoVariacao + "), 0) as VL_EMPENHO,\n"
                            + "(     select coalesce(sum(P.VALOR), 0) from CONTABIL_PAGAMENTO P\n"
                            + "      inner join CONTABIL_EMPENHO E__ on E__.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                            + "      where " + wherePgto + "      (E.TIPO_DESPESA IN ('EMO') and E__.TIPO_DESPESA IN ('EMO', 'SEO', 'EMR', 'SER', 'SEA', 'EEA'))\n"
                            + "      and E__.ID_EXERCICIO = E.ID_EXERCICIO and E__.ID_ORGAO = E.ID_ORGAO and \n      "
                            + "E__.ID_EMPENHO = E.ID_EMPENHO and E__.ID_CONTRATO is not null      "
                            + where_pagamento + where_empenho + ") +     \n"
                            + "(     select coalesce(sum(P.VALOR), 0) from CONTABIL_PAGAMENTO P \n"
                            + "     inner join CONTABIL_EMPENHO E__ on E__.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                            + "     where " + wherePgto + "     (E.TIPO_DESPESA IN ('EME') and E__.TIPO_DESPESA IN ('EME', 'SEE'))\n"
                            + "     and E__.ID_EXERCICIO = E.ID_EXERCICIO and E__.ID_ORGAO = E.ID_ORGAO and \n     E__.ID_EMPENHO = E.ID_EMPENHO and E__.ID_CONTRATO is not null      "
                            + where_pagamento + where_empenho + ")as VL_PAGO, E.id_exercicio,F.NOME AS FORNECEDOR, E.NUMERO    from CONTABIL_CONTRATO C\n"
                            + "inner join CONTABIL_EMPENHO E on substring(E.ID_CONTRATO , 1 , 8) = substring(C.ID_CONTRATO , 1 , 8) and\n"
                            + "    E.ID_ORGAO = C.ID_ORGAO and E.TIPO_DESPESA IN ('EMO', 'EME')"
                            + "left JOIN FORNECEDOR F ON F.ID_FORNECEDOR = c.ID_FORNECEDOR AND F.ID_ORGAO = c.ID_ORGAO\n"
                            + innerFicha
                            + "where C.ID_ORGAO = " + quotarStr(idOrgao);
                } else {

                    // Here the number gets characters 1 to 4, a slash and 5 to 8, plus a dash and
                    // the rest from character 9 when that rest is non-blank. So "001200341" shows
                    // as "0012/0034-1" and "00120034" as "0012/0034".
                    base = "select \n"
                            + "\tsubstring(C.ID_CONTRATO from 1 for 4) || '/' || substring(C.ID_CONTRATO from 5 for 4) || \n"
                            + "    \tcoalesce('-' || case when \n"
                            + "        (select result from LENGTHOF(trim(substring(C.ID_CONTRATO from 9)))) = 0 then null else substring(C.ID_CONTRATO from 9) end, '') as ID_CONTRATO,\n"
                            + "\t(C.VALOR - coalesce((select sum(E.VL_ESTORNO) from CONTABIL_CONTRATO_ESTORNO E                    "
                            + "where E.ID_CONTRATO = C.ID_CONTRATO and E.ID_ORGAO = C.ID_ORGAO " + andEstorno
                            + "            ), 0)) \n"
                            + "     + coalesce((select sum(R.VL_REAJUSTE) from CONTABIL_CONTRATO_REAJUSTE R \n"
                            + "                        where R.ID_CONTRATO = C.ID_CONTRATO " + andReajuste + "\n"
                            + "                        and R.ID_ORGAO = C.ID_ORGAO), 0) as VL_CONTRATO,\n"
                            + "\t(select sum(C__.VALOR) from CONTABIL_CONTRATO C__ where C__.ID_PARENTE = C.ID_CONTRATO and C__.ID_ORGAO = C.ID_ORGAO " + andAditivo + "  ) as VL_ADITAMENTO,\n"
                            + "\tE.DATA, E.ID_EMPENHO || '/' || E.ID_EXERCICIO as NUM_EMPENHO, E.TIPO_DESPESA,\n"
                            + "    E.VALOR + coalesce(\n"
                            + "case when  E.TIPO_DESPESA = 'EMO' THEN\n"
                            + "(select SUM(E__.VALOR) from CONTABIL_EMPENHO E__ where E__.ID_EMPENHO = E.ID_EMPENHO and E__.NUMERO = E.NUMERO\n"
                            + "    \tand E__.ID_ORGAO = E.ID_ORGAO and E__.ID_EXERCICIO = E.ID_EXERCICIO\n"
                            + "        and (E.TIPO_DESPESA = 'EMO' and E__.TIPO_DESPESA in  ('EOA', 'ERA'))\n         " + where_empenho + ")\n"
                            + "ELSE\n"
                            + "(select SUM(E__.VALOR) from CONTABIL_EMPENHO E__ where E__.ID_EMPENHO = E.ID_EMPENHO and E__.NUMERO = E.NUMERO\n"
                            + "    \tand E__.ID_ORGAO = E.ID_ORGAO and E__.ID_EXERCICIO = E.ID_EXERCICIO\n"
                            + "        and (E.TIPO_DESPESA = 'EME' and E__.TIPO_DESPESA = 'EEA')\n          " + where_empenho + ")\n"
                            + "END\n"
                            + ", 0) +\n"
                            + "        coalesce(( select sum(V.VALOR)\n"
                            + "             from CONTABIL_VARIACAO V\n"
                            + "             LEFT JOIN CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n"
                            + "             LEFT JOIN CONTABIL_EVENTO_ITEM EI on EI.ID_EVENTO = ev.ID_EVENTO and EI.TIPO_EVENTO = ev.TIPO_EVENTO\n"
                            + "             LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = EI.ID_DEBITO\n"
                            + "             LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = EI.ID_CREDITO\n"
                            + "             where ((PD.id_plano in (" + conta + ") or  PC.id_plano in (" + conta + ") ) "
                            + "            or (PD.id_plano in ( '195920000', '195910000') or  PC.id_plano in ( '195920000', '195910000') ))\n"
                            + "             AND V.ID_EMPENHO = E.ID_EMPENHO  and e.tipo_despesa = 'EMR' \n"
                            + "             and V.ANO = E.ID_EXERCICIO and V.ID_ORGAO = E.ID_ORGAO\n             "
                            + where_empenhoVariacao + "), 0) as VL_EMPENHO,\n"
                            + "(     select coalesce(sum(P.VALOR), 0) from CONTABIL_PAGAMENTO P\n"
                            + "      inner join CONTABIL_EMPENHO E__ on E__.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                            + "      where " + wherePgto + "      (E.TIPO_DESPESA IN ('EMO') and E__.TIPO_DESPESA IN ('EMO', 'SEO', 'EMR', 'SER', 'SEA', 'EEA'))\n"
                            + "      and E__.ID_EXERCICIO = E.ID_EXERCICIO and E__.ID_ORGAO = E.ID_ORGAO and \n"
                            + "      E__.ID_EMPENHO = E.ID_EMPENHO and E__.ID_CONTRATO is not null      " + where_pagamento + ") +     \n"
                            + "(     select coalesce(sum(P.VALOR), 0) from CONTABIL_PAGAMENTO P \n"
                            + "     inner join CONTABIL_EMPENHO E__ on E__.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                            + "     where " + wherePgto + "     (E.TIPO_DESPESA IN ('EME') and E__.TIPO_DESPESA IN ('EME', 'SEE'))\n"
                            + "     and E__.ID_EXERCICIO = E.ID_EXERCICIO and E__.ID_ORGAO = E.ID_ORGAO and \n"
                            + "     E__.ID_EMPENHO = E.ID_EMPENHO and E__.ID_CONTRATO is not null      " + where_pagamento + ")as VL_PAGO, E.id_exercicio,F.NOME AS FORNECEDOR, E.NUMERO   "
                            + " from CONTABIL_CONTRATO C\n"
                            + "inner join CONTABIL_EMPENHO E on substring(E.ID_CONTRATO from 1 for 8) = substring(C.ID_CONTRATO from 1 for 8) and\n"
                            + "    E.ID_ORGAO = C.ID_ORGAO and E.TIPO_DESPESA IN ('EMO', 'EME')"
                            + "left JOIN FORNECEDOR F ON F.ID_FORNECEDOR = c.ID_FORNECEDOR AND F.ID_ORGAO = c.ID_ORGAO\n"
                            + "where C.ID_ORGAO = " + quotarStr(idOrgao);

                }

                // Assembly order: the base query with its organ condition, the filter conditions,
                // then the empenho contract-type condition and the empenho date range.
                sql.append(base);

                sql.append(where).append("\n");
                
                sql.append(whereContratEmp);

                if (chkEmpenho.isSelected()) {
                    sql.append("\n AND E.DATA BETWEEN ").append(quotarStr(brToJavaDate(txtDtEmpenhoInicio.getText()))).append(" AND ").append(quotarStr(brToJavaDate(txtDtEmpenhoFim.getText())));
                }
                int totContrato = 0;
               // Counts distinct contracts by wrapping the query built so far as a derived table,
               // which costs one extra run of it; rows for three contracts give totContrato 3.
               // ORDER BY is appended only after this step, since SQL Server rejects ORDER BY in a
               // derived table without TOP.
               String sqlTotContrato = "SELECT DISTINCT A.ID_CONTRATO from ("+sql.toString()+") as A";
                Vector v = acesso.getMatrizPura(sqlTotContrato, false);
                if (v.isEmpty() == false){
                    totContrato = v.size();
                }
                // grouping by process only applies when more than one contract is listed
                if (filtrarProcesso && totContrato <= 1)
                    filtrarProcesso = false;
                
                
                // Column 1 is ID_CONTRATO and column 6 is TIPO_DESPESA, so rows group by contract,
                // then by empenho type, exercise and empenho number.
                sql.append("order by 1, 6, E.ID_EXERCICIO, E.ID_EMPENHO\n");
                
                // Taken from txtDtLiquidaFim whether or not chkLiquidacao is ticked, converted
                // with brToJavaDate and quoted.
                String datafinal = quotarStr(brToJavaDate(txtDtLiquidaFim.getText()));
                
                // The report receives the finished SQL, the title, the organ, the user, the file
                // path, the negative-only flag and the extra fragments; the setters below must run
                // before emitir.
                RptSaldoContrato rpt = new RptSaldoContrato(acesso, sql.toString(), nomeRelatorio.toString(), idOrgao, nomeUsuario, caminhoRel, chkNegativo.isSelected(), where_liquidacao, datafinal, where_pagamento, where_empenhoRel, where_empenhoVariacao);
                rpt.setId_exercicio(exercicio);
                
                rpt.setFiltrarProcesso(filtrarProcesso);
                
                if(chkSaldoNegativo.isSelected())
                    rpt.setSaldoNegativo(true);
                
                // A failure in emitir is logged at SEVERE and the window is made visible again;
                // validation failures above never reach this point.
                try {
                    rpt.emitir(visualizar);
                } catch (Exception ex) {
                    Logger.getLogger(DlgSaldoContrato.class.getName()).log(Level.SEVERE, null, ex);
                    setVisible(true);
                }
            }
        }.start();

    }

    /**
     * Returns the supplier name for the code, or "" when Funcao.buscarNomeFornecedor gives null,
     * recording which case happened in fornecedor_encontrado.
     */
    private String buscarFornecedor(int id_fornecedor) {
        String saida = Funcao.buscarNomeFornecedor(acesso, idOrgao, id_fornecedor);
        if (saida != null) {
            fornecedor_encontrado = true;
            return saida;
        } else {
            fornecedor_encontrado = false;
            return "";
        }
    }

    /**
     * Fills both fields from the id and name returned by Funcao.buscarFornecedor, or clears both
     * on null, so the two fields change together.
     */
    private void buscarFornecedor(String nome) {
        String[] fornecedor = Funcao.buscarFornecedor(acesso, idOrgao, nome, "Fornecedores similares");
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
     * Returns the NOME of the first matching row, or null when none matches;
     * txtCodRecursoFocusLost clears both fields on null.
     */
    private String buscarRecurso(String id_recurso) {
        String sql = " SELECT NOME FROM CONTABIL_RECURSO WHERE ID_RECURSO = " + quotarStr(id_recurso);
        Vector v = acesso.getMatrizPura(sql);
        if (v.isEmpty()) {
            return null;
        } else {
            return extrairStr(((Object[]) v.get(0))[0]);
        }
    }

    /**
     * Case-insensitive prefix search on NOME: "agu" becomes LIKE 'AGU%'. Several rows open a
     * DlgLista of "ID - NOME" strings, one row is returned directly, and no rows give null. The
     * second element is always that "ID - NOME" text, which buscarSetor puts into txtRecurso.
     */
    public String[] buscarRecurso_(String nome) {
        String sql = " SELECT ID_RECURSO, ID_RECURSO||' - '||NOME FROM CONTABIL_RECURSO WHERE UPPER(NOME) LIKE " + quotarStr(nome.toUpperCase() + '%');
        sql += " ORDER BY ID_RECURSO ";
        final Vector matriz = acesso.getMatrizPura(sql);

        if (matriz.size() > 1) {
            EddyListModel mdl = new EddyListModel();
            for (int i = 0; i < matriz.size(); i++) {
                mdl.addElement(((Object[]) matriz.get(i))[1].toString());
            }

            // Declared final so the anonymous callback can fill it. Both slots start null, so
            // closing the list without a callback yields null.
            final String[] saida = new String[2];

            DlgLista.Callback callback = new DlgLista.Callback() {

                @Override
                public void acao(int indice) {
                    // Index -1 means nothing was chosen. Any other index points back into matriz,
                    // whose order matches the list model built above.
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
            DlgLista lista = new DlgLista(null, true, mdl, callback, "setores similares");
            // saida is read as soon as setVisible returns, so the callback must have run by then
            // for a choice to count.
            lista.setVisible(true);

            if (saida[0] == null && saida[1] == null) {
                return null;
            } else {
                return saida;
            }
        } else if (matriz.size() == 1) {
            Object[] lin = (Object[]) matriz.get(0);
            // With a single match no list opens; extrairStr turns both cells into strings.
            return new String[]{extrairStr(lin[0]), extrairStr(lin[1])};
        } else {
            return null;
        }
    }

    /**
     * On a match it fills the code, records it in ult_recurso so that the next exit from the code
     * field skips the lookup, and fills the name; on no match it clears both.
     */
    private void buscarSetor(String nome) {
        String[] recurso = buscarRecurso_(nome);
        if (recurso != null) {
            txtCodRecurso.setText(recurso[0]);
            ult_recurso = recurso[0];
            txtRecurso.setText(recurso[1]);
        } else {
            txtCodRecurso.setText("");
            txtRecurso.setText("");
        }
    }

    /**
     * Puts the window into one of two preset modes before use. Both cases set the same fixed
     * caminho, tick chkContrato and chkSituacao, select Sintética, and disable most filter boxes
     * and both radios. Case 0 also ticks and locks chkNegativo, case 1 ticks and locks the expiry
     * filter, and any other op changes nothing.
     */
    public void disableItens(int op) {
        switch (op) {
            case 0:
                caminho = "/rpt/SaldoContratoSinteticoFornecedor.jasper";
                // chkContrato stays enabled and ticked, so ok demands a contract number. Disabled
                // boxes keep their state, and ok reads them just the same.
                chkContrato.setSelected(true);
                chkFornecedor.setEnabled(false);
                chkModalidade.setEnabled(false);
                chkContratacao.setEnabled(false);
                chkDiretoria.setEnabled(false);
                chkRecurso.setEnabled(false);
                chkRecurso.setEnabled(false);
                chkNegativo.setEnabled(false);
                // Ticked and then locked, so the report always gets true for the negative-only
                // flag in this mode.
                chkNegativo.setSelected(true);
                chkDataAss.setEnabled(false);
                chkDataVcto.setEnabled(false);
                chkSituacao.setEnabled(false);
                chkSituacao.setSelected(true);
                chkPagamentosAte.setEnabled(false);
                chkObjeto.setEnabled(false);
                rdAnalitica.setEnabled(false);
                rdSintetica.setEnabled(false);
                // Selecting Sintética makes ok add the ID_PARENTE condition; the fixed caminho set
                // above is used instead of the Sintética default file.
                rdSintetica.setSelected(true);
                break;
            case 1:
                caminho = "/rpt/SaldoContratoSinteticoFornecedor.jasper";
                chkContrato.setSelected(true);
                chkFornecedor.setEnabled(false);
                chkModalidade.setEnabled(false);
                chkContratacao.setEnabled(false);
                chkDiretoria.setEnabled(false);
                chkRecurso.setEnabled(false);
                chkRecurso.setEnabled(false);
                chkNegativo.setEnabled(false);
                chkDataAss.setEnabled(false);
                // With chkDataVcto ticked and locked, ok requires valid expiry dates in
                // txtDataVcto1 and txtDataVcto2, which stay editable.
                chkDataVcto.setSelected(true);
                chkDataVcto.setEnabled(false);
                chkSituacao.setEnabled(false);
                chkSituacao.setSelected(true);
                chkPagamentosAte.setEnabled(false);
                chkObjeto.setEnabled(false);
                rdAnalitica.setEnabled(false);
                rdSintetica.setEnabled(false);
                rdSintetica.setSelected(true);
                break;
            default:
                break;
        }
    }
}
