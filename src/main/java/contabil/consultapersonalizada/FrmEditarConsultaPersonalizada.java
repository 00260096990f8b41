/*
 * Lets a user create or edit a stored custom query made of a name, a menu, SQL text, a grid of
 * display columns and a grid of search parameters. The constructor builds the form, fills the menu
 * combo from CONSULTA_MENU for the current application, and then carregar reads the
 * CONSULTA_PERSONALIZADA row and unmarshals its CONFIG_XML into a Consulta that fills the editor
 * and both tables. The consulta field is the shared model: the test link and salvar both copy the
 * grids and SQL back into it before using it. Ok inserts or updates the row in one transaction and
 * disposes the window, and every dispose runs the optional close callback.
 */
package contabil.consultapersonalizada;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyConnection;
import componente.EddyLinkLabel;
import componente.Util;

import contabil.consultapersonalizada.xml.CampoExibicao;
import contabil.consultapersonalizada.xml.Consulta;
import contabil.consultapersonalizada.xml.DominioCampo;
import contabil.consultapersonalizada.xml.ParametroBusca;

import eddydata.jedit.JEditTextArea;
import eddydata.jedit.tokenmarker.SQLTokenMarker;
import eddydata.jedit.tokenmarker.TSQLTokenMarker;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Editing window for one custom query, identified by idConsulta, or a new one when that id is
 * null.
 */
public class FrmEditarConsultaPersonalizada extends javax.swing.JFrame
{        
    /**
     * Source of database transactions and of the DBMS name that picks the insert form in salvar.
     */
    private Acesso acesso;
    /**
     * Null until the query exists in the database; salvar sets it on insert and restores it if the
     * save fails.
     */
    private Integer idConsulta;
    /**
     * Model copied to and from the form; it stays null only when an existing id finds no row, and
     * both salvar and the test link then refuse to run.
     */
    private Consulta consulta;
    /**
     * One combo shared as the cell editor of the "Tipo de dado" column in both tables, filled with
     * every DominioCampo value.
     */
    private JComboBox edTpDados = new JComboBox();
    /**
     * Run from formWindowClosed whenever this window is closed, whether or not anything was saved.
     */
    private Callback callbackFechar;
    /**
     * idExercicio, login, mes, rodape and idOrgao are only passed on to the test window;
     * idAplicativo is also stored with the query and filters the menus.
     */
    private int idExercicio;
    private String idAplicativo;
    private String login;
    private int mes;
    private String rodape;
    private String idOrgao;
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JComboBox comboMenu;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton5;
    private JButton jButton6;
    private JButton jButton7;
    private JButton jButton9;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea1;
    public EddyLinkLabel labAjuda3;
    private JTable tblCampos;
    private JTable tblParametros;
    private JTextField txtNome;
    private JEditTextArea txtSql;

    /**
     * Order matters: components must exist before iniciarEditor reaches the table columns, and the
     * menu combo must be filled before carregar selects the stored menu. A SQLException from
     * carregar is shown to the user and the window is still built, with empty fields.
     */
    public FrmEditarConsultaPersonalizada(Frame parent, Acesso acesso, Integer id_consulta, int idExercicio, String idAplicativo, String login, int mes, String rodape, String idOrgao) {
        this.idExercicio = idExercicio;
        this.idAplicativo = idAplicativo;
        this.login = login;
        this.mes = mes;
        this.idOrgao = idOrgao;
        this.rodape = rodape;
        try {
            initComponents();        
            setLocationRelativeTo(parent);
            iniciarEditor();
            setLocationRelativeTo(parent);
            idConsulta = id_consulta;
            // Gives the SQL editor keyword highlighting, using the keyword map from
            // TSQLTokenMarker.
            txtSql.setTokenMarker(new SQLTokenMarker(TSQLTokenMarker.getKeywordMap()));
            this.acesso = acesso;
            preencherComboMenu();
            carregar();
        } catch ( SQLException ex) {
            Util.erro("Falha ao carregar consulta.", ex);
        }
    }        
    
    /**
     * Puts the enum combo on column 2 of both tables, so the type is picked from DominioCampo
     * values instead of typed, and getCamposExibicao and getParametros can cast that cell to
     * DominioCampo.
     */
    private void iniciarEditor() {
        edTpDados.setFont(tblCampos.getFont());
        for (DominioCampo d : DominioCampo.values()) {
            edTpDados.addItem(d);
        }
        
        tblCampos.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(edTpDados));
        tblParametros.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(edTpDados));
    }
    
    /**
     * With an id, loads name, XML and menu in a new transaction and fills the form; without one,
     * starts an empty Consulta with blank SQL.
     */
    private void carregar() throws SQLException {
        if (idConsulta != null) {
            EddyConnection c = acesso.novaTransacao();
            try {
                // Left join so a query whose menu row is missing still loads, with null menu
                // columns.
                String sql = 
                "select CP.NOME, CONFIG_XML, CN.ID_CONSULTA_MENU, CN.NOME AS NOME_MENU  \n" +
                "from CONSULTA_PERSONALIZADA CP\n" +
                "left join CONSULTA_MENU  CN ON CP.ID_CONSULTA_MENU = CN.ID_CONSULTA_MENU\n" +
                "where ID_CONSULTA = " + idConsulta;
                                
                ResultSet rs = c.createEddyStatement().executeQuery(sql);

                // No matching row leaves consulta null and the tables empty.
                if (rs.next()) {
                    txtNome.setText(rs.getString(1));

                    // The XML comes from the database, so it is read through an XStream restricted
                    // to the types listed in criarXStreamLeitura.
                    XStream x = criarXStreamLeitura();
                    consulta = (Consulta) x.fromXML(rs.getString(2));
                    txtSql.setText(consulta.getSql());

                    DefaultTableModel mdl = (DefaultTableModel) tblCampos.getModel();
                    // One row per display field, in the column order of the tblCampos model:
                    // alias, caption, type, format, size.
                    for (int i = 0; i < consulta.getCamposExibicao().size(); i++) {
                        CampoExibicao campoExibicao = consulta.getCamposExibicao().get(i);
                        mdl.addRow(new Object[] {
                            campoExibicao.getAlias(),
                            campoExibicao.getExibicao(),
                            campoExibicao.getDominioCampo(),
                            campoExibicao.getFormatacao(),
                            campoExibicao.getTamanho()
                        });
                    }
                    
                    mdl = (DefaultTableModel) tblParametros.getModel();
                    // One row per search parameter, same order as tblCampos minus the size column.
                    for (int i = 0; i < consulta.getParametrosBusca().size(); i++) {
                        ParametroBusca parametroBusca = consulta.getParametrosBusca().get(i);
                        mdl.addRow(new Object[] {
                            parametroBusca.getParametro(),
                            parametroBusca.getExibicao(),
                            parametroBusca.getDominioCampo(),
                            parametroBusca.getFormatacao()
                        });                    
                    }
                    
                    // JComboBox selects this item only if its model holds an equal entry, so the
                    // match depends on CampoValor equality with the items added by
                    // preencherComboMenu; otherwise the selection is left as it was.
                    CampoValor item = new CampoValor(rs.getString("NOME_MENU"), rs.getString("ID_CONSULTA_MENU"));
                    comboMenu.setSelectedItem(item);
                }                            
                
                // Closes the statement behind the result set; the connection is closed in the
                // finally block even when reading fails.
                rs.getStatement().close();
            } finally {
                c.close();
            }            
        } else {
            consulta = new Consulta();            
            txtSql.setText("");
        }                                      
    }
    
    /**
     * Builds an XStream that rejects every type by default, then allows null, primitives, String,
     * any Collection implementation and every class in the xml package and its subpackages ("**"
     * wildcard). XML naming any other class makes fromXML throw instead of creating it. These
     * permissions govern reading only, which is why the writes in salvar use a plain XStream.
     */
    private static XStream criarXStreamLeitura() {
        XStream x = new XStream();
        x.addPermission(NoTypePermission.NONE);
        x.addPermission(NullPermission.NULL);
        x.addPermission(PrimitiveTypePermission.PRIMITIVES);
        x.allowTypes(new Class[] { String.class });
        x.allowTypeHierarchy(Collection.class);
        x.allowTypesByWildcard(new String[] { "contabil.consultapersonalizada.xml.**" });
        return x;
    }
    
    /**
     * Turns tblCampos into CampoExibicao objects in row order, skipping rows whose alias is null
     * or only spaces. For example, rows with aliases "VALOR", "  " and "DATA" give two fields,
     * VALOR then DATA.
     */
    private List<CampoExibicao> getCamposExibicao() {
        List<CampoExibicao> ret = new ArrayList<CampoExibicao>();
        for (int i = 0; i < tblCampos.getRowCount(); i++) {
            String str = (String) tblCampos.getModel().getValueAt(i, 0);
            if ((str != null) && (str.trim().length() != 0)) {
                CampoExibicao campoExibicao = new CampoExibicao();
                campoExibicao.setAlias((String) tblCampos.getModel().getValueAt(i, 0));
                campoExibicao.setExibicao((String) tblCampos.getModel().getValueAt(i, 1));
                campoExibicao.setDominioCampo( (DominioCampo) tblCampos.getModel().getValueAt(i, 2));
                campoExibicao.setFormatacao((String) tblCampos.getModel().getValueAt(i, 3));
                // The column class of this column is Integer, so the JTable editor stores Integer
                // values, and new rows start with 100.
                campoExibicao.setTamanho((Integer) tblCampos.getModel().getValueAt(i, 4));
                ret.add(campoExibicao);
            }
        }
        return ret;
    }
    
    /**
     * Same as getCamposExibicao for tblParametros: rows with a blank parameter name are dropped
     * and order is kept.
     */
    private List<ParametroBusca> getParametros() {
        List<ParametroBusca> ret = new ArrayList<ParametroBusca>();
        for (int i = 0; i < tblParametros.getRowCount(); i++) {
            String str = (String) tblParametros.getModel().getValueAt(i, 0);
            if ((str != null) && (str.trim().length() != 0)) {
                ParametroBusca parametroBusca = new ParametroBusca();
                parametroBusca.setParametro((String) tblParametros.getModel().getValueAt(i, 0));
                parametroBusca.setExibicao((String) tblParametros.getModel().getValueAt(i, 1));
                parametroBusca.setDominioCampo( (DominioCampo) tblParametros.getModel().getValueAt(i, 2));
                parametroBusca.setFormatacao((String) tblParametros.getModel().getValueAt(i, 3));
                ret.add(parametroBusca);
            }
        }
        return ret;        
    }
    
    /**
     * Saves the query and returns true on success. It returns false after showing a warning if the
     * query was not loaded, the name or SQL is blank, or no menu is selected. The tables are copied
     * into consulta before the other checks, so consulta reflects the grid even when saving is
     * refused.
     */
    private boolean salvar() throws SQLException {
        if (consulta == null) {
            Util.mensagemAlerta("Consulta não carregada!");
            return false;
        }
        consulta.setCamposExibicao(getCamposExibicao());
        consulta.setParametrosBusca(getParametros());
        
        if (txtNome.getText().trim().length() == 0) {
            Util.mensagemAlerta("Digite um nome!");
            return false;
        }
        
        if (txtSql.getText().trim().length() == 0) {
            Util.mensagemAlerta("Digite um SQL!");
            return false;
        }
        
        // An empty combo, for example when the application has no menus or preencherComboMenu
        // failed, leaves index -1 and stops the save here.
        if (comboMenu.getSelectedIndex() == - 1) {
            Util.mensagemAlerta("Cadastre um menu antes!");
            return false;
        }
        
        // Insert or update runs on a fresh transaction that is committed only after the statement
        // succeeds and is always closed.
        EddyConnection c = acesso.novaTransacao();
        // Kept so a failed insert does not leave a generated id in idConsulta, which would make
        // the next Ok try an update of a row that was never written.
        Integer idAnterior = idConsulta;
        boolean salvo = false;
        try {
            if (idConsulta == null) {
                // On SQL Server the ID column is filled by the database itself
                if (!acesso.getSgbd().equals("sqlserver")) {
                    // On other DBMSs the id is taken from the GEN_CONSULTA_PERSONALIZADA generator
                    // before the insert and written explicitly.
                    idConsulta = Acesso.generatorFirebird(c, "GEN_CONSULTA_PERSONALIZADA");                    
                }

                // The column list and placeholders both lose ID_CONSULTA on SQL Server, so the two
                // must change together.
                String sql = "insert into CONSULTA_PERSONALIZADA (NOME, CONFIG_XML," + (acesso.getSgbd().equals("sqlserver") ? "" : " ID_CONSULTA, ") + "ID_APLICATIVO, ID_CONSULTA_MENU) \n" +
                "values (?, ?, ?, ?" + (acesso.getSgbd().equals("sqlserver") ? "" : ", ?") + ")";
                
                // The trimmed SQL is stored inside the XML, not in a column of its own.
                consulta.setSql(txtSql.getText().trim());
                
                XStream x = new XStream();
                String xml = x.toXML(consulta);
                
                PreparedStatement ps = c.prepareStatement(sql);
                // The index grows by one per bound value, so the positions follow the conditional
                // column list. Outside SQL Server: NOME 1, CONFIG_XML 2, ID_CONSULTA 3,
                // ID_APLICATIVO 4, ID_CONSULTA_MENU 5; on SQL Server ID_CONSULTA is skipped and
                // the last two become 3 and 4.
                Integer i = 0;
                ps.setString(i = i + 1, txtNome.getText());
                ps.setString(i = i + 1, xml);

                if (!acesso.getSgbd().equals("sqlserver")) {
                    ps.setInt(i = i + 1, idConsulta);
                }            

                ps.setString(i = i + 1, idAplicativo);
                // The menu id is kept as text in CampoValor and parsed here; a non-numeric value
                // throws NumberFormatException, which is not a SQLException and goes past the
                // handler in jButton6ActionPerformed.
                ps.setInt(i = i + 1, Integer.parseInt(((CampoValor)comboMenu.getSelectedItem()).getCampo()));
                ps.executeUpdate();
                ps.close();            
            } else {
                // An existing query has every editable column rewritten, including the application
                // and menu.
                String sql = "update CONSULTA_PERSONALIZADA set NOME = ?, CONFIG_XML = ?, ID_APLICATIVO = ?, ID_CONSULTA_MENU = ? \n" +
                "where ID_CONSULTA = ?";

                consulta.setSql(txtSql.getText().trim());

                XStream x = new XStream();
                String xml = x.toXML(consulta);

                PreparedStatement ps = c.prepareStatement(sql);
                ps.setString(1, txtNome.getText());
                ps.setString(2, xml);
                ps.setString(3, idAplicativo);
                ps.setInt(4, Integer.parseInt(((CampoValor)comboMenu.getSelectedItem()).getCampo()));
                ps.setInt(5, idConsulta);
                ps.executeUpdate();
                ps.close();
            }       

            c.commit();
            // The flag is set only after commit, so the finally block can tell success from any
            // exception raised earlier.
            salvo = true;
            return true;
        } finally {
            if (!salvo) {
                idConsulta = idAnterior;
            }
            c.close();
        }                
    }

    /**
     * Builds the window: three tabs (SQL editor, display fields, parameters) above a panel with
     * Cancel and Ok, all placed with GroupLayout.
     */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        txtNome = new JTextField();
        jLabel3 = new JLabel();
        txtSql = new JEditTextArea();
        jLabel1 = new JLabel();
        jLabel4 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        labAjuda3 = new EddyLinkLabel();
        jLabel5 = new JLabel();
        comboMenu = new JComboBox();
        jPanel3 = new JPanel();
        jScrollPane2 = new JScrollPane();
        tblCampos = new JTable();
        jButton3 = new JButton();
        jButton5 = new JButton();
        jPanel5 = new JPanel();
        jButton7 = new JButton();
        jButton9 = new JButton();
        jScrollPane3 = new JScrollPane();
        tblParametros = new JTable();
        jPanel2 = new JPanel();
        jButton2 = new JButton();
        jButton6 = new JButton();

        // Disposing on close fires windowClosed, which is where the close callback runs.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Editar Consulta");
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        txtNome.setFont(new Font("Dialog", Font.PLAIN, 11));

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel3.setText("Descrição:");

        txtSql.setBorder(BorderFactory.createEtchedBorder());

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The label only states the rule about read-only SQL; nothing in this class checks the
        // text against it.
        jLabel1.setText("SQL da consulta (permitido apenas projeções que não alterem dados ou a estrutura do banco de dados):");

        jLabel4.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel4.setText("Console:");

        jTextArea1.setColumns(20);
        // Read-only console, filled with the test window's log through the callback set in
        // labAjuda3MouseClicked.
        jTextArea1.setEditable(false);
        jTextArea1.setFont(new Font("Monospaced", Font.PLAIN, 12)); // NOI18N
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        labAjuda3.setBackground(new Color(255, 255, 255));
        labAjuda3.setIcon(new ImageIcon(getClass().getResource("/img/action_check.png"))); // NOI18N
        labAjuda3.setText("Testar Consulta");
        labAjuda3.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labAjuda3.setName(""); // NOI18N
        labAjuda3.setOpaque(false);
        // The "Testar Consulta" link label acts as a button through a click listener.
        labAjuda3.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labAjuda3MouseClicked(evt);
            }
        });

        jLabel5.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel5.setText("Menu:");

        comboMenu.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Component name set to the ID_CONSULTA_MENU column name.
        comboMenu.setName("ID_CONSULTA_MENU"); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(txtSql, GroupLayout.DEFAULT_SIZE, 663, Short.MAX_VALUE)
                    .addComponent(txtNome, GroupLayout.DEFAULT_SIZE, 663, Short.MAX_VALUE)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 663, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 663, Short.MAX_VALUE)
                    .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(labAjuda3, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel5)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(comboMenu, GroupLayout.PREFERRED_SIZE, 198, GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(txtNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .addComponent(comboMenu, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jLabel1)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(txtSql, GroupLayout.PREFERRED_SIZE, 205, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(labAjuda3, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Editor de SQL", jPanel1);

        // Starts empty; carregar and the Novo button add the rows.
        tblCampos.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Alias do SQL", "Nome de exibição", "Tipo de dado", "Formatação", "Tamanho"
            }
        ) {
            // Column classes choose the JTable renderer and editor: Object for the type column
            // lets the enum combo edit it, and Integer gives the size column numeric editing.
            Class[] types = new Class [] {
                String.class, String.class, Object.class, String.class, Integer.class
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        // Single selection so each Remover click deletes exactly one row.
        tblCampos.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(tblCampos);

        jButton3.setFont(new Font("Dialog", Font.PLAIN, 11));
        jButton3.setText("Novo");
        jButton3.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton5.setFont(new Font("Dialog", Font.PLAIN, 11));
        jButton5.setText("Remover");
        jButton5.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap(535, Short.MAX_VALUE)
                .addComponent(jButton5)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jButton3)
                .addContainerGap())
            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 683, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 443, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jButton3)
                    .addComponent(jButton5))
                .addContainerGap())
        );

        jTabbedPane1.addTab("Campos de exibição", jPanel3);

        jButton7.setFont(new Font("Dialog", Font.PLAIN, 11));
        jButton7.setText("Novo");
        jButton7.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });

        jButton9.setFont(new Font("Dialog", Font.PLAIN, 11));
        jButton9.setText("Remover");
        jButton9.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton9ActionPerformed(evt);
            }
        });

        // Same layout as tblCampos without the size column, matching what getParametros reads.
        tblParametros.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Parâmetro", "Nome de exibição", "Tipo de dado", "Formatação"
            }
        ) {
            Class[] types = new Class [] {
                String.class, String.class, Object.class, String.class
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        tblParametros.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane3.setViewportView(tblParametros);

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap(535, Short.MAX_VALUE)
                .addComponent(jButton9)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jButton7)
                .addContainerGap())
            .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 683, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 443, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jButton9)
                    .addComponent(jButton7))
                .addContainerGap())
        );

        jTabbedPane1.addTab("Parâmetros da consulta", jPanel5);

        jButton2.setFont(new Font("Dialog", Font.PLAIN, 11));
        jButton2.setText("Cancelar");
        jButton2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jButton6.setFont(new Font("Dialog", Font.PLAIN, 11));
        jButton6.setText("Ok");
        jButton6.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap(-1, Short.MAX_VALUE)
                .addComponent(jButton2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jButton6, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jButton6)
                    .addComponent(jButton2))
                .addContainerGap(12, Short.MAX_VALUE))
        );

        // Tabs take the extra vertical space; the button panel keeps its preferred height at the
        // bottom.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel2, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jTabbedPane1)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 511, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        pack();
    }

    /**
     * Runs the query as currently edited without saving: the grids and the untrimmed SQL are
     * copied into consulta and a FrmExibirConsultaPersonalizada window is opened with it. These
     * copies stay in consulta, and salvar overwrites them again before writing.
     */
    private void labAjuda3MouseClicked(MouseEvent evt) {
        if (consulta == null) {
            Util.mensagemAlerta("Consulta não carregada!");
            return;
        }
        consulta.setCamposExibicao(getCamposExibicao());
        consulta.setParametrosBusca(getParametros());
        consulta.setSql(txtSql.getText());            
        
        FrmExibirConsultaPersonalizada dlgConsultaPersonalizada = new FrmExibirConsultaPersonalizada
            (this, acesso, consulta, txtNome.getText(), idExercicio, idAplicativo, login, mes, rodape, idOrgao );        
        dlgConsultaPersonalizada.setVisible(true);        
        
        // Shows the test run's log in the console area
        Callback callback = new Callback() {
            @Override
            public void acao() {
                jTextArea1.setText(dlgConsultaPersonalizada.log);
            }
        };
        dlgConsultaPersonalizada.setCallback(callback);                
    }

    /**
     * Adds a blank display-field row with type string and size 100, then selects it. For example,
     * with 3 rows the new one has index 3 and becomes the selection.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
        int idx = tblCampos.getRowCount() - 1;
        Vector v = new Vector();
        v.add("");
        v.add("");
        v.add(DominioCampo.string);
        v.add("");
        v.add(100);
        ((DefaultTableModel)tblCampos.getModel()).addRow( v );     
        idx = tblCampos.getRowCount() - 1;
        tblCampos.getSelectionModel().setSelectionInterval( idx, idx );
    }

    /**
     * Does nothing but warn when no row is selected, and asks for confirmation before removing the
     * selected row.
     */
    private void jButton5ActionPerformed(ActionEvent evt) {
        if( tblCampos.getSelectedRow() == - 1 ) {
            Util.mensagemAlerta( "Selecione um item!" );
        } else {
            if (Util.confirmado("Tem certeza que deseja remover o item selecionado?")) {
                int idx = tblCampos.getSelectedRow();
                ((DefaultTableModel)tblCampos.getModel()).removeRow(idx);            
                Util.mensagemInformacao("Item removido!");
            }
        }
    }

    /**
     * Closes without saving after confirmation; the close callback still runs.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        if (Util.confirmado("Tem certeza que deseja fechar? As modificações não salvas serão perdidas.")) {
            this.dispose();
        }
    }

    /**
     * The window closes only when salvar returns true; a refusal leaves it open with the user's
     * input, and a database error is shown and also keeps it open.
     */
    private void jButton6ActionPerformed(ActionEvent evt) {
        try {
            if (salvar()) {
                this.dispose();
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao salvar.", ex);
        }
    }

    /**
     * Adds a blank parameter row with type string and selects it, like the Novo button of the
     * display fields.
     */
    private void jButton7ActionPerformed(ActionEvent evt) {
        int idx = tblParametros.getRowCount() - 1;
        Vector v = new Vector();
        v.add("");
        v.add("");
        v.add(DominioCampo.string);
        v.add("");
        ((DefaultTableModel)tblParametros.getModel()).addRow( v );     
        idx = tblParametros.getRowCount() - 1;
        tblParametros.getSelectionModel().setSelectionInterval( idx, idx );
    }

    /**
     * Removes the selected parameter row after confirmation, or warns when nothing is selected.
     */
    private void jButton9ActionPerformed(ActionEvent evt) {
        if (tblParametros.getSelectedRow() == - 1) {
            Util.mensagemAlerta( "Selecione um item!" );
        } else {
            if (Util.confirmado("Tem certeza que deseja remover o item selecionado?")) {
                int idx = tblParametros.getSelectedRow();
                ((DefaultTableModel)tblParametros.getModel()).removeRow( idx );            
                Util.mensagemInformacao("Item removido!");
            }
        }
    }
    
    /**
     * Fires after every dispose, from Ok, Cancel or the window close box, so callers cannot tell a
     * save from a cancel through this callback alone.
     */
    private void formWindowClosed(WindowEvent evt) {
        if (getCallbackFechar() != null) {
            getCallbackFechar().acao();
        }
    }

    public Callback getCallbackFechar() {
        return callbackFechar;
    }

    public void setCallbackFechar(Callback callbackFechar) {
        this.callbackFechar = callbackFechar;
    }
    
    /**
     * Loads every menu of the current application into the combo as name and id pairs. Errors are
     * shown and not thrown, so the window still opens with an empty combo, and salvar then refuses
     * to save.
     */
    private void preencherComboMenu() {
        try {
            String sql = "select NOME, ID_CONSULTA_MENU \n" +
            "from CONSULTA_MENU \n" +
            "where ID_APLICATIVO = " + Util.quotarStr(idAplicativo);
                
            EddyConnection c = acesso.novaTransacao();
            try {
                ResultSet rs = c.createEddyStatement().executeQuery(sql);
                while (rs.next()) {
                    CampoValor item = new CampoValor( rs.getString("NOME"), rs.getString("ID_CONSULTA_MENU"));
                    comboMenu.addItem(item);
                }
                rs.getStatement().close();
            } finally {
                c.close();
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao Preencher Menu!", ex);
        }        
    }      
}
