/*
 * Searches and shows the USUARIO_ROTINA audit records of one system in a modal dialog.
 * Checkbox-gated filters build a SQL query, buscar runs it and fills a seven-column table, and
 * selecting a row shows its before and after values in two read-only text areas. Keys F6, F7 and
 * F8, also bound to the three bottom buttons, run the search, print and close. Printing goes
 * through RptAuditoria, which gets the SQL text from buscar(true) rather than results, and works
 * only when the longer constructor supplied a user. Raw table and field codes become descriptions
 * through one MapaTabelas instance, shared by the search, the pick lists and the row detail view.
 */
package comum.consulta;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyListModel;
import componente.EddyStatement;
import componente.HotkeyDialog;
import componente.Util;

import comum.MapaTabelas;

import eddydata.modelo.janela.DlgLista;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.xml.Campo;
import eddydata.xml.ParserBasico;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import relatorio.RptAuditoria;

public class DlgConsultaRotinaUsuario extends HotkeyDialog {
    
    /**
     * Database access object; it supplies the transaction, the SGBD dialect and the file path used
     * by buscar, and the vector query used by buscarUsuario.
     */
    private Acesso acesso;
    /**
     * Table model of tblItem, obtained by casting after initComponents installed an
     * EddyTableModel; each row holds a Rotina in column 0.
     */
    private EddyTableModel mdl;
    
    /**
     * Translates between stored table/field codes and their descriptions, both for display and for
     * turning a chosen description back into a code for the query.
     */
    private MapaTabelas mapaTabelas;
    /**
     * System identifier quoted into the WHERE clause of both queries.
     */
    private String id_sistema;
    /**
     * Year used to restrict the user pick list, and passed as text to the report.
     */
    private int id_exercicio;
    /**
     * Null unless the seven-argument constructor was used; eventoF7 refuses to print while it is
     * null.
     */
    private String usuario = null;
    private String rodape = null;
    private String idOrgao = null;
    
    /** Creates new form DlgConsultaRotinaUsuario */
    public DlgConsultaRotinaUsuario(java.awt.Frame parent, Acesso acesso, String id_sistema, int id_exercicio, String usuario, String rodape, String idOrgao) {
        // Runs the base constructor first, so the form and table are built before the report
        // settings are stored.
        this(parent, acesso, id_sistema, id_exercicio);
        this.usuario = usuario;
        this.rodape = rodape;
        this.idOrgao = idOrgao;
    }

    
    /** Creates new form DlgConsultaRotinaUsuario */
    public DlgConsultaRotinaUsuario(java.awt.Frame parent, Acesso acesso, String id_sistema, int id_exercicio) {
        // The true argument is passed to the HotkeyDialog constructor along with the parent frame.
        super(parent, true);
        this.id_sistema = id_sistema;
        this.id_exercicio = id_exercicio;
        this.acesso = acesso;
        // initComponents must run before the model cast below, since it installs the
        // EddyTableModel on tblItem.
        initComponents();
        setSize(785, 585);
        centralizar();
        mdl = (EddyTableModel)tblItem.getModel();
        // Columns are added to the model once here; buscar only clears and adds rows.
        iniciarTabela();
        
        mapaTabelas = new MapaTabelas();
    }
    
    @Override
    protected void eventoF6() {
        // The guard keeps the hotkey in line with the button state.
        if (btnBuscar.isEnabled()) buscar(false);
    }

    @Override
    protected void eventoF7() {        
        // buscar disables btnBuscar1 after a query on the other database, and nothing in this
        // class re-enables it, so printing stays off for the rest of this dialog's life.
        if (!btnBuscar1.isEnabled()) return;
        if (usuario == null) {
            Util.mensagemErro("Impressão não habilitada para esse sistema!");
        } else {
            // buscar(true) clears the table and returns only the SQL text, which is handed to the
            // report; the dialog is then closed.
            RptAuditoria rpt = new RptAuditoria(acesso, true, buscar(true), usuario, rodape, id_exercicio+"", idOrgao, this);
            rpt.exibirRelatorio();
            eventoF8();
        }        
    }
    
    @Override
    protected void eventoF8() {
        this.dispose();
    }
    
    private void iniciarTabela() {
        // Seven columns in the order buscar fills them: 0 holds the Rotina (shown through its
        // timestamp toString), 1 the user name, 2 the target description, 3 the field description,
        // 4 the parsed id, 5 the raw before text and 6 the raw after text.
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Horário");
        c.setAlign(SwingConstants.LEFT);
        mdl.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Usuário");
        c.setAlign(SwingConstants.LEFT);
        mdl.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Alvo");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdl.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Campo");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdl.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Id.");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdl.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Antes");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdl.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Depois");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdl.addColumn(c);
        
        // One width per column added above; the loop below indexes this array by column position,
        // so adding a column needs a matching entry here.
        int[] tamanhoColunas = new int[]{50, 50, 50, 50, 50, 50, 50};
        for (int i = 0; i < this.tblItem.getColumnModel().getColumnCount(); i++) {
            tblItem.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }
    
    /**
     * Row last shown in the detail areas; null means nothing has been shown yet. buscar resets it,
     * so a click on the same index after a new search still refreshes.
     */
    private Integer ultima_selecao;
    private void selecionarItem() {
        int idx = tblItem.getSelectedRow();
        // se selecionou uma linha para prevenir selecionar a mesma linha
        // outras vezes e diminuir o gasto com processamento
        if (ultima_selecao == null || ultima_selecao != idx) {
            // Comparing an Integer with an int unboxes it, so the check is by value; clicking row
            // 3 twice updates the areas only on the first click.
            ultima_selecao = idx;
            if (idx != -1) {
                // Column 0 holds the Rotina object stored by buscar, which carries the raw before
                // and after strings.
                Rotina r = (Rotina)mdl.getCellAt(idx, 0).getData();
                
                // A grey background marks an absent value (for example nothing before an insert),
                // and white marks a present one.
                if (r.getAntes() == null) {
                    txtAntes.setBackground(new java.awt.Color(223, 223, 223));
                } else {
                    txtAntes.setBackground(java.awt.Color.WHITE);
                }
                String antes = r.getAntes();
                if (antes != null) {
                    // The before text is read as XML; when parsing yields at least one element,
                    // the children of the first element become "Description: value" pairs joined
                    // by "; ", so two children give "A: 1; B: 2". An empty result leaves the raw
                    // text.
                    Campo[] campos = ParserBasico.lerXml(antes);
                    if (campos.length != 0) {
                        StringBuilder sb = new StringBuilder();
                        for (Campo c : campos[0].getFilhos()) {
                            if (sb.length() == 0) {
                                sb.append(mapaTabelas.getDescricao(c.getNomeCampo()) + ": " + c.getConteudo());
                            } else {
                                sb.append("; " + mapaTabelas.getDescricao(c.getNomeCampo()) + ": " + c.getConteudo());
                            }
                        }
                        antes = sb.toString();
                    }
                }
                txtAntes.setText(antes);
                if (r.getDepois() == null) {
                    txtDepois.setBackground(new java.awt.Color(223, 223, 223));
                } else {
                    txtDepois.setBackground(java.awt.Color.WHITE);
                }
                // The after text is shown as stored, without the parsing applied to the before
                // text.
                txtDepois.setText(r.getDepois());
            } else {
                // idx -1 means no row is selected, so both areas are cleared.
                txtAntes.setText("");
                txtDepois.setText("");
            }
        }        
    }
    
    // retorna os campos que podem ser pesquisados
    private List getCamposAlvos() {        
        // Gathers the descriptions (the map values) and sorts them with String.compareTo, which is
        // case-sensitive, so entries starting with an uppercase letter come before lowercase ones.
        // Both the target and the field pickers use this list.
        Vector v = new Vector(mapaTabelas.getMapaCampo().size());
        for (String s : mapaTabelas.getMapaCampo().values()) {
            v.add(s);
        }
        java.util.Collections.sort(v, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((String)o1).compareTo((String)o2);
            }
        });
        
        return v;
    }
    
    private void buscarAlvo() {
        // Final so that the callback can read the picked element when the list dialog reports a
        // choice.
        final EddyListModel lst = new EddyListModel();
        
        List<String> l = getCamposAlvos();
        for (String s : l) lst.addElement(s);
        
        DlgLista.Callback callback = new DlgLista.Callback() {
            // idx -1 means nothing was chosen; otherwise the description goes into the field and
            // its filter is ticked. buscar converts it back to a code with mapaTabelas.getCampo.
            public void acao(int idx) {
                if (idx != -1) {
                    txtAlvo.setText(lst.getElementAt(idx).toString());
                    ckAlvo.setSelected(true);
                }
            }
        };
        
        DlgLista dlg = new DlgLista(null, true, lst, callback, "Alvos");
        dlg.setVisible(true);
    }
    
    /**
     * Same flow as buscarAlvo with the same sorted description list, but it fills the field
     * filter.
     */
    private void buscarCampo() {
        final EddyListModel lst = new EddyListModel();
        
        List<String> l = getCamposAlvos();
        for (String s : l) lst.addElement(s);
        
        DlgLista.Callback callback = new DlgLista.Callback() {
            public void acao(int idx) {
                if (idx != -1) {
                    txtCampo.setText(lst.getElementAt(idx).toString());
                    ckCampo.setSelected(true);
                }
            }
        };
        
        DlgLista dlg = new DlgLista(null, true, lst, callback, "Campo");
        dlg.setVisible(true);
    }
    
    private void buscarUsuario() {
        final EddyListModel lst = new EddyListModel();
        
        // Lists the distinct names of users who have audit rows for this system in the dialog's
        // year, joining through their profile to the system.
        String sql = "select distinct u.nome from usuario_rotina ur\n" + 
                "inner join usuario_sistema us on us.id_usuario = ur.id_usuario\n" +
                "inner join usuario_perfil up on us.id_perfil = up.id_perfil\n" +
                "inner join usuario u on u.id_usuario = ur.id_usuario\n" + 
                "inner join sistema s on s.id_sistema = up.id_sistema\n" + 
                "where s.id_sistema = " + Util.quotarStr(id_sistema) + " and extract(year from ur.horario) = " + id_exercicio;
        
        // The first value of each row is the user name, added to the list as is.
        Vector<Object[]> v = acesso.getVector(sql);
        
        for (Object[] obj : v) {
            lst.addElement(obj[0]);
        }
        
        DlgLista.Callback callback = new DlgLista.Callback() {
            public void acao(int idx) {
                if (idx != -1) {
                    // buscar matches the chosen name with LIKE, so it acts as an exact match
                    // unless the name contains wildcards.
                    txtUsuario.setText(lst.getElementAt(idx).toString());
                    ckUsuario.setSelected(true);
                }
            }
        };
        
        DlgLista dlg = new DlgLista(null, true, lst, callback, "Campo");
        dlg.setVisible(true);
    }
    
    private class Rotina {
        
        /**
         * Horário text shown in column 0, since toString returns it.
         */
        private String tag;
        private int id_rotina;
        private String depois;
        private String antes;

        /**
         * Holds one audit row's timestamp text and raw before/after values, so the detail areas
         * can be filled later from the table.
         */
        public Rotina(String tag, int id_rotina, String depois, String antes) {
            this.tag = tag;
            this.id_rotina = id_rotina;
            this.depois = depois;
            this.antes = antes;
        }

        @Override
        public String toString() {
            return tag;
        }
        
        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getId_rotina() {
            return id_rotina;
        }

        public void setId_rotina(int id_rotina) {
            this.id_rotina = id_rotina;
        }

        public String getDepois() {
            return depois;
        }

        public void setDepois(String depois) {
            this.depois = depois;
        }

        public String getAntes() {
            return antes;
        }

        public void setAntes(String antes) {
            this.antes = antes;
        }
        
    }
    
    // caso relatorio = true, não realiza a pesquisa e retorna o sql
    private String buscar(boolean relatorio) {
        // Clearing happens in both modes, so printing through F7 also empties the table.
        mdl.clearRows(false);
        // Forces the next selection to refresh the detail areas.
        ultima_selecao = null;
        
        StringBuilder sql = new StringBuilder();
        // At most 10000 rows, highest ID_ROTINA first; the order of the selected columns matters
        // because later reads use positions 1 to 6.
        sql.append(
        "select first 10000 UR.HORARIO, U.NOME, UR.ALVO, UR.CAMPO, UR.ID, UR.OPERACAO, UR.ANTES, UR.DEPOIS, UR.ID_ROTINA from USUARIO_ROTINA UR\n" + 
        "inner join USUARIO U on U.ID_USUARIO = UR.ID_USUARIO\n" +
        "inner join USUARIO_SISTEMA US on US.ID_USUARIO = UR.ID_USUARIO\n" +
        "inner join USUARIO_PERFIL UP on UP.ID_PERFIL = US.ID_PERFIL\n" +
        "where UP.ID_SISTEMA = " + Util.quotarStr(id_sistema) + "\n");
        // Target and field take the typed or picked description and look up its code; LIKE with no
        // added % matches the whole code unless the text itself holds wildcards.
        if (ckAlvo.isSelected()) sql.append("and UR.ALVO like " + Util.quotarStr(mapaTabelas.getCampo(txtAlvo.getText())) + "\n");
        if (ckCampo.isSelected()) sql.append("and UR.CAMPO like " + Util.quotarStr(mapaTabelas.getCampo(txtCampo.getText())) + "\n");
        // Compares only the date part of HORARIO, with the literal formatted for the current SGBD.
        if (ckData.isSelected()) sql.append("and cast(UR.HORARIO as date) = " + Util.parseSqlDate(txtData.getText(), acesso.getSgbd()) + "\n");
        if (ckUsuario.isSelected()) sql.append("and U.NOME like " + Util.quotarStr(txtUsuario.getText()) + "\n");
        // Id, before and after are wrapped in %, so they match anywhere in the stored text; for
        // example "12" matches an id of "1234".
        if (ckId.isSelected()) sql.append("and UR.ID like " + Util.quotarStr("%" + txtId.getText() + "%") + "\n");
        // The combo index is the stored operation code: 0 Inserção, 1 Alteração, 2 Exclusão, the
        // same codes that color the rows below.
        if (ckOperacao.isSelected()) sql.append("and UR.OPERACAO = " + Util.parseSqlInt(txtOperacao.getSelectedIndex()) + "\n");
        if (ckAntes.isSelected()) sql.append("and UR.ANTES like " + Util.quotarStr("%" + txtAntesBusca.getText() + "%") + "\n");
        if (ckDepois.isSelected()) sql.append("and UR.DEPOIS like " + Util.quotarStr("%" + txtDepoisBusca.getText() + "%") + "\n");
        sql.append("order by UR.ID_ROTINA desc");
        // Report mode stops here and returns the SQL without touching the database.
        if (relatorio) {
            return sql.toString();
        }
        System.out.println(sql.toString());
        
        try {
            Connection c = acesso.novaTransacao();
            // The mask is removed first, so an empty date field skips both the year test and the
            // date parse; a filled date whose year is 2012 or earlier switches to another
            // database.
            if (!Util.desmascarar(txtData.getMask(), txtData.getText()).trim().isEmpty() &&
                       Util.getAno(Util.parseBrStrToDate(txtData.getText())) <= 2012) {
                // trocar de banco só as datas pesquisadas menor ou igual ao ano de 2012
                Acesso a = new Acesso();
                // The second connection uses the Firebird driver on the local host, with the
                // current database path where the segment MUNICIPIO2007 is replaced by
                // MUNICIPIO_2012.
                String drv = "org.firebirdsql.jdbc.FBDriver";
                String host = "localhost";
                String cam = acesso.getCaminho().replace("MUNICIPIO2007", "MUNICIPIO_2012");
                String usr = "<usuario>";
                String sen = "<senha>";
                a.conectar(drv, host, cam, "", usr, sen, "ISO8859_1", "firebirdsql", "");
                a.pararVerificarAtualizacao();
                // The first transaction is closed before it is replaced, since the finally block
                // releases only the current one.
                c.close();
                c = a.novaTransacao();
                // Printing is disabled once results come from this other database; eventoF7 checks
                // this button's state.
                btnBuscar1.setEnabled(false);
            }
            
            try {
                // The statement is built on whichever connection is current, using the dialect of
                // the main access object.
                EddyStatement stm = new EddyStatement(c, acesso.getSgbd());
                ResultSet rs = stm.executeQuery(sql.toString());
                
                while (rs.next()) {
                    // Rows are added without firing events; a single fireTableDataChanged at the
                    // end updates the view.
                    EddyTableModel.Row r = mdl.addRow(false);
                    
                    // The timestamp becomes Brazilian-format text, which column 0 displays through
                    // Rotina.toString.
                    Rotina rotina = new Rotina(Util.parseSqlToBrTimestamp(rs.getTimestamp(1)), rs.getInt("ID_ROTINA"), rs.getString("DEPOIS"), rs.getString("ANTES"));
                    
                    // transformar o xml em um campo válido
                    String xml = rs.getString(5);
                    // Column 5 is UR.ID; if it parses as XML, the children of its first element
                    // become "Description: value" pairs joined by "; ", otherwise the raw text is
                    // kept.
                    Campo[] campos = ParserBasico.lerXml(xml);
                    
                    StringBuffer sb = new StringBuffer();
                    if (campos.length == 0) {
                        sb.append(xml);
                    } else {                                                
                        for (Campo c2 : campos[0].getFilhos()) {
                            if (sb.length() == 0) {
                                sb.append(mapaTabelas.getDescricao(c2.getNomeCampo()) + ": " + c2.getConteudo());
                            } else {
                                sb.append("; " + mapaTabelas.getDescricao(c2.getNomeCampo()) + ": " + c2.getConteudo());
                            }
                        }
                    }

                    r.setCellData(0, rotina);
                    r.setCellData(1, rs.getString(2));
                    // Target and field codes are shown through their descriptions.
                    r.setCellData(2, mapaTabelas.getDescricao(rs.getString(3)));                
                    r.setCellData(3, mapaTabelas.getDescricao(rs.getString(4)));
                    r.setCellData(4, sb.toString());
                    r.setCellData(5, rotina.getAntes());
                    r.setCellData(6, rotina.getDepois());

                    java.awt.Color cor = null;
                    // Column 6 is UR.OPERACAO; codes 0, 1 and 2 give green, blue and red tints,
                    // and any other code leaves cor null.
                    switch (rs.getInt(6)) {
                        case 0: { // INSERT
                            cor = new java.awt.Color(180, 255, 180);
                            break;
                        }
                        case 1: { // UPDATE
                            cor = new java.awt.Color(180, 180, 255);
                            break;
                        }
                        case 2: { // DELETE
                            cor = new java.awt.Color(255, 180, 180);
                            break;
                        }
                    }

                    r.setRowBackground(cor);
                }
            } finally {
                // Runs even when the query fails, releasing the connection and refreshing the
                // table with the rows added so far.
                c.close();
                mdl.fireTableDataChanged();
            }
        }
        catch (SQLException ex) {
            // Checked SQL errors become unchecked, so the hotkey handlers need no throws clause.
            throw new RuntimeException(ex);
        }
        
        // Search mode returns null; only report mode returns text.
        return null;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        jPanel1 = new JPanel();
        ckAlvo = new JCheckBox();
        txtAlvo = new JTextField();
        jButton1 = new JButton();
        ckCampo = new JCheckBox();
        txtCampo = new JTextField();
        jButton2 = new JButton();
        ckOperacao = new JCheckBox();
        txtOperacao = new JComboBox<>();
        ckUsuario = new JCheckBox();
        txtUsuario = new JTextField();
        jButton3 = new JButton();
        ckId = new JCheckBox();
        txtId = new JTextField();
        ckData = new JCheckBox();
        txtData = new EddyFormattedTextField();
        ckAntes = new JCheckBox();
        ckDepois = new JCheckBox();
        txtDepoisBusca = new JTextField();
        txtAntesBusca = new JTextField();
        jScrollPane1 = new JScrollPane();
        tblItem = new JTable();
        btnBuscar = new JButton();
        jButton5 = new JButton();
        btnBuscar1 = new JButton();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        txtAntes = new JTextArea();
        lblDepois = new JLabel();
        jScrollPane3 = new JScrollPane();
        txtDepois = new JTextArea();

        // Closing through the window frame disposes the dialog, as F8 does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Auditoria");
        jPanel1.setOpaque(false);
        ckAlvo.setFont(new Font("Dialog", 0, 11)); // NOI18N
        ckAlvo.setText("Alvo:");

        // Typing in a filter field ticks its checkbox, so the filter applies without a separate
        // click; the other filter fields below work the same way.
        txtAlvo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtAlvoKeyPressed(evt);
            }
        });

        // The magnifier buttons open the pick lists for target, field and user.
        jButton1.setIcon(new ImageIcon(getClass().getResource("/img/lupa_16.png"))); // NOI18N
        jButton1.setBorderPainted(false);
        jButton1.setContentAreaFilled(false);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        ckCampo.setFont(new Font("Dialog", 0, 11)); // NOI18N
        ckCampo.setText("Campo:");

        txtCampo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCampoKeyPressed(evt);
            }
        });

        jButton2.setIcon(new ImageIcon(getClass().getResource("/img/lupa_16.png"))); // NOI18N
        jButton2.setBorderPainted(false);
        jButton2.setContentAreaFilled(false);
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        ckOperacao.setFont(new Font("Dialog", 0, 11)); // NOI18N
        ckOperacao.setText("Operação:");

        txtOperacao.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // Item order defines the operation code sent to the query, since buscar uses the selected
        // index.
        txtOperacao.setModel(new DefaultComboBoxModel<>(new String[] { "Inserção", "Alteração", "Exclusão" }));
        // Picking an operation ticks its checkbox.
        txtOperacao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtOperacaoActionPerformed(evt);
            }
        });

        ckUsuario.setFont(new Font("Dialog", 0, 11)); // NOI18N
        ckUsuario.setText("Usuário:");

        txtUsuario.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtUsuarioKeyPressed(evt);
            }
        });

        jButton3.setIcon(new ImageIcon(getClass().getResource("/img/lupa_16.png"))); // NOI18N
        jButton3.setBorderPainted(false);
        jButton3.setContentAreaFilled(false);
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        ckId.setFont(new Font("Dialog", 0, 11)); // NOI18N
        ckId.setText("Id.:");

        txtId.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtIdKeyPressed(evt);
            }
        });

        ckData.setFont(new Font("Dialog", 0, 11)); // NOI18N
        ckData.setText("Data:");

        // buscar unmasks this text to detect an empty date before parsing it.
        txtData.setMask("##/##/####");
        txtData.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDataKeyPressed(evt);
            }
        });

        ckAntes.setFont(new Font("Dialog", 0, 11)); // NOI18N
        ckAntes.setText("Antes:");

        ckDepois.setFont(new Font("Dialog", 0, 11)); // NOI18N
        ckDepois.setText("Depois:");

        txtDepoisBusca.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDepoisBuscaKeyPressed(evt);
            }
        });

        txtAntesBusca.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtAntesBuscaKeyPressed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ckAlvo)
                    .addComponent(ckCampo)
                    .addComponent(ckOperacao)
                    .addComponent(ckUsuario)
                    .addComponent(ckId))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtCampo, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE)
                            .addComponent(txtAlvo, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jButton1, 0, 1, Short.MAX_VALUE)
                            .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 18, Short.MAX_VALUE)))
                    .addComponent(txtOperacao, GroupLayout.Alignment.TRAILING, 0, 496, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(txtUsuario, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtId, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(ckAntes)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(txtAntesBusca, GroupLayout.DEFAULT_SIZE, 76, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(ckDepois)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(txtDepoisBusca, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(ckData)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(txtData, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ckAlvo)
                    .addComponent(jButton1)
                    .addComponent(txtAlvo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(ckCampo)
                        .addComponent(txtCampo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jButton2))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtOperacao, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ckOperacao))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(ckUsuario)
                        .addComponent(txtUsuario, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jButton3))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(txtId, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(ckId)
                        .addComponent(ckAntes)
                        .addComponent(txtAntesBusca, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(ckDepois))
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(ckData)
                        .addComponent(txtData, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtDepoisBusca, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        tblItem.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // Installs the model that the constructor later casts to EddyTableModel.
        tblItem.setModel(new EddyTableModel());
        // Mouse clicks and released keys both refresh the detail areas, so moving with the arrow
        // keys updates the detail view too.
        tblItem.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblItemMouseClicked(evt);
            }
        });
        tblItem.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                tblItemKeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(tblItem);

        btnBuscar.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnBuscar.setText("F6 - Ok");
        // Each of the three bottom buttons calls the matching hotkey handler, so a button and its
        // key go through the same checks.
        btnBuscar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBuscarActionPerformed(evt);
            }
        });

        jButton5.setFont(new Font("Dialog", 0, 12)); // NOI18N
        jButton5.setText("F8 - Fechar");
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });

        btnBuscar1.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnBuscar1.setText("F7 - Imprimir");
        btnBuscar1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBuscar1ActionPerformed(evt);
            }
        });

        jLabel1.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel1.setText("Antes:");

        // The detail areas are read-only; only selecionarItem changes their text and background.
        txtAntes.setEditable(false);
        txtAntes.setColumns(20);
        txtAntes.setFont(new Font("Dialog", 0, 9)); // NOI18N
        txtAntes.setRows(5);
        jScrollPane2.setViewportView(txtAntes);

        lblDepois.setFont(new Font("Dialog", 0, 11)); // NOI18N
        lblDepois.setText("Depois:");

        txtDepois.setEditable(false);
        txtDepois.setColumns(20);
        txtDepois.setFont(new Font("Dialog", 0, 9)); // NOI18N
        txtDepois.setRows(5);
        jScrollPane3.setViewportView(txtDepois);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(lblDepois)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jScrollPane3, GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 571, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(btnBuscar)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(btnBuscar1)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jButton5))
                            .addComponent(jScrollPane2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 571, Short.MAX_VALUE)
                            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(jLabel1)
                                .addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel1)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(lblDepois)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton5)
                    .addComponent(btnBuscar)
                    .addComponent(btnBuscar1))
                .addContainerGap())
        );
        pack();
    }//GEN-END:initComponents

    /**
     * Opens the target pick list.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        buscarAlvo();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        buscarCampo();
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Opens the user pick list, which queries the database each time.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        buscarUsuario();
    }//GEN-LAST:event_jButton3ActionPerformed

    private void txtAlvoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtAlvoKeyPressed
        ckAlvo.setSelected(true);
    }//GEN-LAST:event_txtAlvoKeyPressed

    private void txtCampoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCampoKeyPressed
        ckCampo.setSelected(true);
    }//GEN-LAST:event_txtCampoKeyPressed

    private void txtUsuarioKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtUsuarioKeyPressed
        ckUsuario.setSelected(true);
    }//GEN-LAST:event_txtUsuarioKeyPressed

    private void txtIdKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdKeyPressed
        ckId.setSelected(true);
    }//GEN-LAST:event_txtIdKeyPressed

    private void txtDataKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDataKeyPressed
        ckData.setSelected(true);
    }//GEN-LAST:event_txtDataKeyPressed

    private void txtOperacaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtOperacaoActionPerformed
        ckOperacao.setSelected(true);
    }//GEN-LAST:event_txtOperacaoActionPerformed

    private void btnBuscarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnBuscarActionPerformed
        eventoF6();        
    }//GEN-LAST:event_btnBuscarActionPerformed

    /**
     * Uses key release, so the selection has already moved when the detail is read.
     */
    private void tblItemKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tblItemKeyReleased
        selecionarItem();
    }//GEN-LAST:event_tblItemKeyReleased

    private void tblItemMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblItemMouseClicked
        selecionarItem();
    }//GEN-LAST:event_tblItemMouseClicked

    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        // Same path as the F8 key.
        eventoF8();
    }//GEN-LAST:event_jButton5ActionPerformed

    private void txtDepoisBuscaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDepoisBuscaKeyPressed
        ckDepois.setSelected(true);
    }//GEN-LAST:event_txtDepoisBuscaKeyPressed

    private void txtAntesBuscaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtAntesBuscaKeyPressed
        ckAntes.setSelected(true);
    }//GEN-LAST:event_txtAntesBuscaKeyPressed

    private void btnBuscar1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnBuscar1ActionPerformed
        // Same path as the F7 key, including its null-user check.
        eventoF7();
    }//GEN-LAST:event_btnBuscar1ActionPerformed
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnBuscar;
    /**
     * Print button; its enabled state gates F7.
     */
    private JButton btnBuscar1;
    private JCheckBox ckAlvo;
    private JCheckBox ckAntes;
    private JCheckBox ckCampo;
    private JCheckBox ckData;
    private JCheckBox ckDepois;
    private JCheckBox ckId;
    private JCheckBox ckOperacao;
    private JCheckBox ckUsuario;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton5;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JLabel lblDepois;
    private JTable tblItem;
    private JTextField txtAlvo;
    private JTextArea txtAntes;
    private JTextField txtAntesBusca;
    private JTextField txtCampo;
    /**
     * Masked date field; buscar reads both its mask and its text.
     */
    private EddyFormattedTextField txtData;
    private JTextArea txtDepois;
    private JTextField txtDepoisBusca;
    private JTextField txtId;
    /**
     * Raw JComboBox; only its selected index is read.
     */
    private JComboBox txtOperacao;
    private JTextField txtUsuario;
    // End of variables declaration//GEN-END:variables
    
}
