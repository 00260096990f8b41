/*
 * Collects report filters in a dialog, turns them into a SQL query on purchases and their items,
 * and hands that query to RptOrdemConferencia to print or preview. The five-argument constructor
 * stores id_orgao, id_exercicio, usuario and rodape, builds the form and centres it; ok() reads
 * those fields, so that constructor must have run first. The print and preview buttons and the F6
 * and F7 hooks call ok() with false or true. ok() appends a WHERE line, one AND line per chosen
 * filter and an ORDER BY to the static sql, then closes the dialog and shows the report. The
 * supplier lookups keep fornecedor_encontrado in step with the two supplier fields, and ok()
 * refuses a supplier filter while that flag is false.
 */
package comum;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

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

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptOrdemConferencia;

public class DlgImprimirOrdemConferencia extends HotkeyDialog {

    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Holds rdTodos and rdParcial, so selecting one clears the other; ok() asks this group which
     * one is on to decide whether to filter by operator.
     */
    private ButtonGroup buttonGroup;
    private JCheckBox ckFicha;
    private JCheckBox ckFornecedor;
    private JCheckBox ckPeriodo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparator6;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdParcial;
    private JRadioButton rdTodos;
    /**
     * Supplier code; its text, not the name field, becomes the C.ID_FORNECEDOR filter in ok().
     */
    private EddyNumericField txtCodFornecedor;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private EddyNumericField txtFicha1;
    private EddyNumericField txtFicha2;
    /**
     * Supplier name; leaving it runs a name search that rewrites both this field and the code
     * field.
     */
    private JTextField txtFornecedor;
    /**
     * Passed to every supplier lookup and to the report; its getSgbd() value is handed to
     * Util.parseSqlDate when the period filter is built.
     */
    Acesso acesso;    

    /**
     * Places the dialog in the middle of the screen from its current size, so it must run after
     * pack() has sized it. Example: a 1366 by 768 screen and a 406 by 300 dialog give x = (1366 -
     * 406) / 2 = 480 and y = (768 - 300) / 2 = 234.
     */
    public void centralizarForm() {
        Dimension dimension = getToolkit().getScreenSize();
        int x = (int) (dimension.getWidth() - getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - getSize().getHeight()) / 2;
        setLocation(x, y);
    }

    /**
     * Builds no components; only the five-argument constructor calls initComponents, so ok() and
     * the handlers need that constructor.
     */
    public DlgImprimirOrdemConferencia(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Order matters here: initComponents must create rdParcial before its label is set, and
     * centralizarForm comes last because it needs the size that pack() gives. The label set here
     * replaces the one from initComponents, with usuario appended after the colon.
     */
    public DlgImprimirOrdemConferencia(Acesso acesso, String id_orgao, int id_exercicio, String usuario, String rodape) {
        this(null, true);
        initComponents();
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.rodape = rodape;
        this.usuario = usuario;
        rdParcial.setText("Somente as do usuário: " + usuario);
        this.acesso = acesso;
        centralizarForm();
    }      
    /**
     * Shared by the Cancelar button, the F5 hook and ok(), which closes the dialog before showing
     * the report.
     */
    private void fechar() {
        this.dispose();
    }

    int n_tent = 0;
    /**
     * Set once by the five-argument constructor. id_exercicio goes into the WHERE as a bare number
     * and id_orgao through Util.quotarStr; usuario feeds both the OPERADOR filter and the report,
     * and rodape only the report.
     */
    int id_exercicio;
    String id_orgao;
    String usuario;
    String rodape;
    int id_estoque;
    /**
     * Base SELECT with no WHERE clause; ok() appends the WHERE line, the filters and the ORDER BY.
     * The join on ESTOQUE_MATERIAL is a LEFT JOIN, so items with no catalogued material stay in
     * the result. Their description then falls back to IC.DESCRICAO through the CASE expression.
     * Supplier, sub-element, parent unit, RCMS and destination are also LEFT JOINs, so their columns
     * can be null. The fiscal records, expense element and unit are INNER JOINs and drop a
     * purchase that lacks one of them.
     */
    public static final String sql = "SELECT C.ID_COMPRA, C.DATA, C.VENCIMENTO, C.ID_FICHA, C.TIPO_COMPRA, C.ID_MODALIDADE, D.ID_DESPESA, D.NOME, S.ID_DESPESA, S.NOME,\n"
            + "F.ID_FORNECEDOR, F.NOME, F.ENDERECO, F.BAIRRO, F.CIDADE, F.ESTADO, F.CPF_CNPJ, U.ID_UNIDADE, U.NOME, E.ID_UNIDADE, E.NOME, \n"
            + "IC.QUANTIDADE, IC.UNIDADE, IC.ID_MATERIAL, case when M.ID_MATERIAL is null then IC.DESCRICAO else M.NOME end as DESCRICAO, IC.VL_UNITARIO, IC.VALOR, F.ID_TIPO, C.VL_DESCONTO, C.OPERADOR, C.ID_RCMS, C.ID_PROCESSO, C.ID_LICITACAO, \n"
            + "C.VL_IPI, F.NUMERO, F.CEP, F.FONE_DDD, F.FONE, DE.NOME, R.OBSERVACAO, C.ID_CONTRATO \n"
            + "FROM COMPRA C\n"
            + "INNER JOIN COMPRA_ITEM IC ON IC.ID_COMPRA = C.ID_COMPRA AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO\n"
            + "LEFT JOIN ESTOQUE_MATERIAL M ON IC.ID_MATERIAL = M.ID_MATERIAL\n"
            + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
            + "INNER JOIN CONTABIL_DESPESA D ON  D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
            + "LEFT JOIN CONTABIL_DESPESA S ON  S.ID_REGDESPESA = C.ID_SUBELEMENTO\n"
            + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n"
            + "INNER JOIN CONTABIL_UNIDADE E ON  E.ID_UNIDADE = FH.ID_UNIDADE AND E.ID_EXERCICIO = FH.ID_EXERCICIO\n"
            + "LEFT JOIN CONTABIL_UNIDADE U ON  U.ID_UNIDADE = E.ID_PARENTE AND U.ID_EXERCICIO = E.ID_EXERCICIO\n"
            + "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO\n"                
            + "LEFT JOIN ESTOQUE_DESTINO DE ON DE.ID_DESTINO = R.ID_DESTINO\n";
      
    /**
     * Builds the full query as sql + where + cmd + ord, in that order. The static sql ends with a
     * newline and each piece here ends with '\n', so every clause sits on its own line and no two
     * clauses run together. visualizar is true from the preview button and F7, and false from the
     * print button and F6.
     */
    private void ok(Boolean visualizar) {
        // Always applied: only rows whose EXCLUIDA is 'N' for this id_orgao and id_exercicio.
        // Every filter below starts with AND, so this line must come first.
        String where = "WHERE C.EXCLUIDA = 'N' AND C.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND C.ID_EXERCICIO = " + id_exercicio + '\n';
        String cmd = "", ord = "";
        
        // rdTodos starts selected and the group keeps one of the two on, so one branch runs.
        // rdTodos adds no filter, only the line break; rdParcial keeps the purchases whose
        // C.OPERADOR equals usuario.
        if (buttonGroup.isSelected(rdTodos.getModel())) {           
           cmd = "\n";
        } else if (buttonGroup.isSelected(rdParcial.getModel())) {           
           cmd = "AND C.OPERADOR = " + Util.quotarStr(usuario) + '\n';
        }

        // Both ends of BETWEEN are inclusive. The masked field texts are turned into SQL date
        // literals by Util.parseSqlDate, using the value from acesso.getSgbd().
        if (ckPeriodo.isSelected()) {
            cmd += "AND C.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText(), acesso.getSgbd()) + " AND " + Util.parseSqlDate(txtData2.getText(), acesso.getSgbd()) + '\n';
        } 

        // The bounds apply to C.ID_COMPRA, not C.ID_FICHA. BETWEEN is inclusive, so bounds 10 and
        // 20 keep purchases 10 to 20, eleven numbers, while 20 and 10 match none.
        if (ckFicha.isSelected()) {
            cmd += "AND C.ID_COMPRA BETWEEN " + Util.parseSqlInt(txtFicha1.getText()) + " AND " + Util.parseSqlInt(txtFicha2.getText()) + '\n';
        }  

        // The guard runs before the supplier line is added, and the return leaves the dialog open
        // with nothing built, so the user can pick a supplier and try again.
        if (ckFornecedor.isSelected()) {
            if (!fornecedor_encontrado) {
                Util.mensagemAlerta("Nenhum fornecedor foi selecionado!");
                return;
            }
            cmd += "AND C.ID_FORNECEDOR = " + Util.parseSqlInt(txtCodFornecedor.getText()) + '\n';
        }
        
        // Sorting by C.ID_COMPRA first keeps each purchase's item rows together. The second key is
        // the raw IC.DESCRICAO column, not the computed DESCRICAO alias that falls back to it.
        ord = "ORDER BY C.ID_COMPRA, IC.DESCRICAO";
        
        System.out.println(sql + where + cmd + ord);

        // The report gets the finished query plus the context it needs, so it no longer relies on
        // this dialog's fields.
        RptOrdemConferencia rpt = new RptOrdemConferencia(acesso, visualizar, sql + where + cmd + ord, id_exercicio, id_orgao, usuario, rodape);
        // The dialog is disposed before the report is shown, in both print and preview mode.
        fechar();
        rpt.exibirRelatorio();
    }

    /**
     * True only after a lookup returned a supplier. Both buscarFornecedor overloads and the code
     * field's focus handler set it, and ok() reads it. It starts false, so ticking the supplier
     * box without any lookup gets the alert.
     */
    private boolean fornecedor_encontrado = false;   
    /**
     * Returns the name that Funcao.buscarNomeFornecedor finds for this code. A null result means
     * no match; it then returns an empty string and clears the flag, so the caller can put the
     * result straight into the name field.
     */
    private String buscarFornecedor(int id_fornecedor) {
        String saida = Funcao.buscarNomeFornecedor(acesso, id_orgao, id_fornecedor);
        if(saida != null){
            fornecedor_encontrado = true;
            return saida;
        }else{
            fornecedor_encontrado = false;
            return "";
        }
    }
    
    
   
    /**
     * Passes a fixed descricao text along to the two-argument form.
     */
    private void buscarFornecedor(String nome) {
        buscarFornecedor(nome, "Fornecedores similares");
    }

    /**
     * On a match, element 0 goes into the code field and element 1 into the name field, and the
     * flag is set. On null, both fields are cleared and the flag reset, so a failed name search
     * also wipes a code typed earlier.
     */
    private void buscarFornecedor(String nome, String descricao) {        
        String[] fornecedor = Funcao.buscarFornecedor(acesso, id_orgao, nome, descricao);
        if (fornecedor != null) {
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
            fornecedor_encontrado = true;
        } else {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
            fornecedor_encontrado = false;
        }
    }
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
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
        ckFicha = new JCheckBox();
        txtFicha1 = new EddyNumericField();
        txtFicha2 = new EddyNumericField();
        jLabel1 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        rdParcial = new JRadioButton();
        rdTodos = new JRadioButton();
        jSeparator4 = new JSeparator();
        jSeparator1 = new JSeparator();
        ckFornecedor = new JCheckBox();
        txtCodFornecedor = new EddyNumericField();
        txtFornecedor = new JTextField();
        jSeparator6 = new JSeparator();

        // Closing the window from its frame disposes it, the same as Cancelar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("EMISSÃO DE OFs");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel4.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 121, Short.MAX_VALUE)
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
                .addContainerGap(13, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel4)
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11));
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
                .addContainerGap(93, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        ckPeriodo.setBackground(new java.awt.Color(250, 250, 250));
        ckPeriodo.setFont(new java.awt.Font("Dialog", 0, 11));
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckPeriodo.setMargin(new Insets(0, 0, 0, 0));

        ckFicha.setBackground(new java.awt.Color(250, 250, 250));
        ckFicha.setFont(new java.awt.Font("Dialog", 0, 11));
        ckFicha.setText("Número :");
        ckFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckFicha.setMargin(new Insets(0, 0, 0, 0));

        txtFicha1.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha1.setDecimalFormat("");
        txtFicha1.setFont(new java.awt.Font("Dialog", 1, 11));
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName("");
        // Typing in either number field ticks ckFicha, so entering a bound turns that filter on
        // without a separate click.
        txtFicha1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFicha1KeyPressed(evt);
            }
        });

        txtFicha2.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName("");
        txtFicha2.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFicha2KeyPressed(evt);
            }
        });

        jLabel1.setText("à");

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11));
        // Both date fields use the same mask of two, two and four digits separated by slashes; the
        // text, mask included, goes to Util.parseSqlDate.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        // Typing in either date field ticks ckPeriodo, so the period filter turns on by itself.
        txtData1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        txtData2.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        rdParcial.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup.add(rdParcial);
        rdParcial.setFont(new java.awt.Font("Dialog", 0, 11));
        rdParcial.setText("Somente as do usuário:");
        rdParcial.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdParcial.setMargin(new Insets(0, 0, 0, 0));

        rdTodos.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup.add(rdTodos);
        rdTodos.setFont(new java.awt.Font("Dialog", 0, 11));
        // Selected by default, so a query built without touching the radios has no operator
        // filter.
        rdTodos.setSelected(true);
        rdTodos.setText("Todos as ordens de fornecimento");
        rdTodos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdTodos.setMargin(new Insets(0, 0, 0, 0));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        ckFornecedor.setBackground(new java.awt.Color(250, 250, 250));
        ckFornecedor.setFont(new java.awt.Font("Dialog", 0, 11));
        ckFornecedor.setText("Fornecedor:");
        ckFornecedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtCodFornecedor.setBackground(new java.awt.Color(250, 250, 250));
        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR");
        // Leaving the code field looks the code up. Tabbing on into the name field and then
        // leaving it runs the name search as well, with the name just filled in.
        txtCodFornecedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        // Typing in either supplier field ticks ckFornecedor, which makes ok() need a found
        // supplier.
        txtCodFornecedor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCodFornecedorKeyPressed(evt);
            }
        });

        txtFornecedor.setBackground(new java.awt.Color(250, 250, 250));
        txtFornecedor.setFont(new java.awt.Font("Dialog", 1, 11));
        // Leaving the name field runs the similar-name search, whatever the field holds.
        txtFornecedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });
        txtFornecedor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFornecedorKeyPressed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(rdParcial)
                    .add(rdTodos))
                .addContainerGap())
            .add(jSeparator4, GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(ckPeriodo)
                        .add(8, 8, 8)
                        .add(txtData1, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel3)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtData2, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(ckFornecedor)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtFornecedor, GroupLayout.DEFAULT_SIZE, 245, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(ckFicha)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtFicha1, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtFicha2, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE)
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(9, 9, 9)
                .add(rdTodos)
                .add(18, 18, 18)
                .add(rdParcial)
                .add(15, 15, 15)
                .add(jSeparator4, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(ckPeriodo)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(15, 15, 15)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(ckFicha)
                    .add(txtFicha1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1)
                    .add(txtFicha2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(10, 10, 10)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(ckFornecedor)
                    .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(18, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Sizes the dialog from its components' preferred sizes; centralizarForm, called after
        // this by the constructor, depends on that size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Passes null because the handler it reuses ignores the event; both number fields tick the
     * same box.
     */
    private void txtFicha2KeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtFicha2KeyPressed
        txtFicha1KeyPressed(null);
    }//GEN-LAST:event_txtFicha2KeyPressed

    private void txtFicha1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtFicha1KeyPressed
        ckFicha.setSelected(true);
    }//GEN-LAST:event_txtFicha1KeyPressed

    /**
     * Same reuse as the number fields: either date field ticks ckPeriodo.
     */
    private void txtData2KeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtData2KeyPressed
        txtData1KeyPressed(null);
    }//GEN-LAST:event_txtData2KeyPressed

    private void txtData1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtData1KeyPressed
        ckPeriodo.setSelected(true);
    }//GEN-LAST:event_txtData1KeyPressed

    /**
     * Preview: ok(true) builds the query and opens the report for viewing.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Print: ok(false) builds the same query with visualizar false.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Looks up by code only when the field holds an integer. Otherwise the name is cleared and
     * the found flag is reset.
     */
    private void txtCodFornecedorFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodFornecedorFocusLost
        if (Util.isInteger(txtCodFornecedor.getText())) {
            // Example: a code the lookup finds fills the name and sets the flag; a code it doesn't
            // find leaves the name empty and the flag false, through buscarFornecedor(int). The
            // isInteger test above keeps parseInt away from text that isn't a number.
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
            fornecedor_encontrado = false;
        }
    }//GEN-LAST:event_txtCodFornecedorFocusLost

    private void txtCodFornecedorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCodFornecedorKeyPressed
        ckFornecedor.setSelected(true);
    }//GEN-LAST:event_txtCodFornecedorKeyPressed

    private void txtFornecedorFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtFornecedorFocusLost
        // Runs the name search on the current text, and its result replaces both supplier fields.
        buscarFornecedor(txtFornecedor.getText());
    }//GEN-LAST:event_txtFornecedorFocusLost

    private void txtFornecedorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtFornecedorKeyPressed
        ckFornecedor.setSelected(true);
    }//GEN-LAST:event_txtFornecedorKeyPressed
    /**
     * Does the same as the Cancelar button, whose label names F5.
     */
    protected void eventoF5() {
        this.fechar();
    }

    /**
     * Does the same as the Imprimir button, whose label names F6: builds the query and prints.
     */
    protected void eventoF6() {
        this.ok(false);
    }

    /**
     * Does the same as the Visualizar button, whose label names F7: builds the query and previews.
     */
    protected void eventoF7() {
        this.ok(true);
    }
}
