/*
 * Swing panel that records, for the process identified by the four-part key in chaveValor, whether
 * licitantes exist (S/N) and the list of licitantes with their document type and number. On
 * construction it fills the fixed combo choices and reads the header row from
 * LICITACAO_LICITANTE_SYRIRIA to learn id_licitante and the stored answer. It then loads the
 * LICITACAO_LICITANTE rows under that id into an EddyTableModel. Adding and removing rows only
 * changes the in-memory table; salvarLicitante writes the header by update or insert and then
 * replaces all detail rows for that id. Every statement runs on the EddyConnection passed in, and
 * a failed load sets erroCarregarLicitantes, which blocks the replace step.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.EddyLinkLabel;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;

/**
 * The constructor hands acesso to ModeloCadastro and also keeps its own reference, which supplies
 * new keys through gerarChave.
 */
public class LicitanteCad extends ModeloCadastro{

    /**
     * Header key by index: 0 ID_PROCESSO, 1 ID_MODALIDADE, 2 ID_EXERCICIO, 3 ID_ORGAO,
     * concatenated unquoted into every header query, so all four entries must be present.
     */
    private String[] chaveValor;
    private Callback callback;
    private Acesso acesso;
    private EddyConnection transacao;
    private String id_orgao;
    private int id_exercicio;
    private EddyTableModel mdlLicitante;
    /**
     * ID_LICITANTE_AUD of the header row; it stays 0 when no header was found, until
     * salvarLicitante inserts one and stores the generated key here.
     */
    private int id_licitante;
    private PrestacaoContaCad prestacao;
    /**
     * Set when either load query fails; once true, salvarLicitantes refuses to run, because its
     * delete-then-insert would replace the stored rows with a table that was never fully loaded.
     */
    private boolean erroCarregarLicitantes = false;
    
    
    /**
     * Runs on every componentShown event, wired in initComponents, and calls setAba on the owning
     * PrestacaoContaCad with the fixed value 8.
     */
    private void formComponentShown(ComponentEvent e) {//GEN-FIRST:event_formComponentShown
    	prestacao.setAba(8);//GEN-LAST:event_formComponentShown
    }
    
    /**
     * The steps run in a fixed order: the widgets must exist before the combos are filled, and the
     * header must be read before the detail table is built.
     */
    public LicitanteCad(Acesso acesso,EddyConnection transacao, String[] valorChavePrimaria, String id_orgao,
			int id_exercicio, PrestacaoContaCad prestacao) {
    	
    	super(acesso);
    	this.acesso = acesso;
		this.transacao = transacao;
		this.chaveValor = valorChavePrimaria;
		this.id_orgao = id_orgao;
		this.id_exercicio = id_exercicio;
		this.prestacao = prestacao;
    	initComponents();
    	preencherSimNao();
    	preencherTipoDoc();
    	// The panel is hidden before the stored answer is read, so it appears only when
    	// preencherLicitante selects "S" and the combo's action listener reacts.
    	panelLicitante.setVisible(false);
		preencherLicitante();
		// Must follow preencherLicitante, since the detail query filters on the id_licitante that
		// call sets.
		iniciarTabelaLicitante();
		
	}

    /**
     * Each Valor shows its alias and carries the code S or N, which cbLicitanteActionPerformed
     * tests and salvarLicitante stores in EXISTE_LICITANTE.
     */
    private void preencherSimNao(){
        Valor v = new Valor();
        v.setAlias("Sim");
        v.setValor("S");
        cbLicitante.addItem(v);
        v = new Valor();
        v.setAlias("Não");
        v.setValor("N");
        cbLicitante.addItem(v);
        // JComboBox selects the first item added to an empty list, so this reset is what leaves
        // the question unanswered until the user or the stored header picks one.
        cbLicitante.setSelectedIndex(-1);
    }
    
    /**
     * Alias and value are the same text, so the table cell and TIPO_DOCUMENTO receive exactly the
     * label the user sees.
     */
    private void preencherTipoDoc(){
        Valor v = new Valor();
        v.setAlias("CNPJ");
        v.setValor("CNPJ");
        cbTipoDocumento.addItem(v);
        v = new Valor();
        v.setAlias("CPF");
        v.setValor("CPF");
        cbTipoDocumento.addItem(v);
        v = new Valor();
        v.setAlias("Documento estrangeiro");
        v.setValor("Documento estrangeiro");
        cbTipoDocumento.addItem(v);
        // Clears the automatic selection of the first item, so inserirLicitante's index check
        // forces the user to choose a type.
        cbTipoDocumento.setSelectedIndex(-1);
    }
    
    /**
     * Defines the four columns in the order the cell indexes 0 to 3 used by the fill, insert and
     * save methods assume. The cast needs the model installed in initComponents to be an
     * EddyTableModel.
     */
    private void iniciarTabelaLicitante(){
        mdlLicitante = (EddyTableModel)tblLicitante.getModel();
        
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Nome");
        c.setAlign(SwingConstants.LEFT);
        mdlLicitante.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Tipo documento");
        c.setAlign(SwingConstants.LEFT);
        mdlLicitante.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Número documento");
        c.setAlign(SwingConstants.LEFT);
        mdlLicitante.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Documento licitante");
        c.setAlign(SwingConstants.LEFT);
        mdlLicitante.addColumn(c);
        
        EddyTableCellRenderer cr = new EddyTableCellRenderer() ;
        // Preferred widths by column index; the array has one entry per column added above, so a
        // new column needs a width here too or the loop runs past the array.
        int t[] = new int[] {100,50,50,50};
        for(int i=0;i<tblLicitante.getColumnModel().getColumnCount();i++){
            tblLicitante.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblLicitante.getColumn(tblLicitante.getColumnName(i)).setPreferredWidth(t[i]);                            
        }
        
        // Filling last means the rows land in columns that already exist.
        preencherTabelaLicitante();
    }
    
    /**
     * Copies every LICITACAO_LICITANTE row under the current id_licitante into the table, all four
     * columns included; with no header the query filters on id 0.
     */
    private void preencherTabelaLicitante(){
    	try {
    	String sql = "select e.NOME, e.TIPO_DOCUMENTO, e.NUMERO_DOCUMENTO, \n" +
		"e.DOCUMENTO_LICITANTE\n" +
			 "from LICITACAO_LICITANTE E\n" +
			 "where e.ID_LICITANTE_AUD = "+id_licitante;
         
         ResultSet rs = transacao.createEddyStatement().executeQuery(sql);          
         while (rs.next()) {
        	 EddyTableModel.Row r = mdlLicitante.addRow();
        	 r.setCellData(0, rs.getString("NOME"));
        	 r.setCellData(1, rs.getString("TIPO_DOCUMENTO"));
        	 r.setCellData(2, rs.getString("NUMERO_DOCUMENTO"));
        	 r.setCellData(3, rs.getString("DOCUMENTO_LICITANTE"));
	        // Notifies the table after each appended row, so the view repaints while the loop
	        // runs.
	        mdlLicitante.fireTableDataChanged();
        }
    	} catch (SQLException e) {
    		e.printStackTrace();
    		erroCarregarLicitantes = true;
    		Util.mensagemAlerta("Erro ao carregar licitantes!");
    	}
    }
    
    /**
     * Only the Tipo documento, Nro documento and Nome fields are checked; a field holding only
     * spaces counts as empty.
     */
    private void inserirLicitante(){
    	if((cbTipoDocumento.getSelectedIndex() == -1) || 
				(txtNumero.getText().trim().equals("")) || (txtNome.getText().trim().equals(""))){
    		Util.mensagemAlerta("Informe todos campos!");
    		return;
    	}
    	
    	// The text is stored as typed, not trimmed, so "  X  " passes the check and keeps its
    	// spaces.
    	String nome = txtNome.getText();
    	String tipo_documento = (String)((Valor)cbTipoDocumento.getSelectedItem()).getValor();
    	String numero_documento = txtNumero.getText();
    	
    	// Column 3 is left without data, so a row added here is saved with null in
    	// DOCUMENTO_LICITANTE.
    	EddyTableModel.Row r = mdlLicitante.addRow();
    	r.setCellData(0, nome);
    	r.setCellData(1, tipo_documento);
    	r.setCellData(2, numero_documento);
    	mdlLicitante.fireTableDataChanged();
    	
    	// Clearing the inputs lets the next licitante be typed from scratch.
    	cbTipoDocumento.setSelectedIndex(-1);
        txtNumero.setText("");
        txtNome.setText("");
    }
    
    /**
     * Replaces the detail rows of the header id_licitante with the current table: one delete of
     * all of them, then one insert per table row, in table order.
     */
    private void salvarLicitantes(){
    	try {
    		// Thrown before the delete runs, so stored rows are untouched when the table was never
    		// fully loaded; the caller's catch then turns this into a false result.
    		if (erroCarregarLicitantes) throw new SQLException("Licitantes não carregados");
        	
        	String sql = "delete from LICITACAO_LICITANTE \n" +
        	"where ID_LICITANTE_AUD = "+id_licitante;
    		Statement s = transacao.createEddyStatement();
    		s.executeUpdate(sql);
    		// The key is taken once and counted up locally: if gerarChave returns 40, the
    		// decrement gives 39 and three rows get ID_LICITANTE 40, 41 and 42.
    		int id_lic = acesso.gerarChave("LICITACAO_LICITANTE","ID_LICITANTE","");
    		id_lic--;
            for (int i=0; i<mdlLicitante.getRowCount();i++) {
            	EddyTableModel.Row r = mdlLicitante.getRow(i);
    			
    			String nome = Util.extrairStr(r.getCell(0).getData());
    			String tipo_documento = Util.extrairStr(r.getCell(1).getData());
    			String numero_documento = Util.extrairStr(r.getCell(2).getData());
    			
    			Object documento = r.getCell(3).getData();
    			// A missing cell becomes the bare SQL word null rather than a quoted string.
    			String documento_licitante = documento == null ? "null" : Util.quotarStr(Util.extrairStr(documento));
    			
    			// NOME, TIPO_DOCUMENTO, NUMERO_DOCUMENTO and DOCUMENTO_LICITANTE (column 3) are
    			// written. Rows without a value in column 3 store null there.
    			sql = "insert into LICITACAO_LICITANTE (ID_LICITANTE, ID_LICITANTE_AUD, NOME, TIPO_DOCUMENTO, NUMERO_DOCUMENTO, DOCUMENTO_LICITANTE) "+
    				  "values("+(++id_lic)+", "+id_licitante+", "+Util.quotarStr(nome)+", "
    					+Util.quotarStr(tipo_documento)+","+Util.quotarStr(numero_documento)+", "+documento_licitante+")";
    			s = transacao.createEddyStatement();
    			s.executeUpdate(sql);
            }
    	} catch (SQLException ex) {
			ex.printStackTrace();
			// Wrapped so the failure reaches salvarLicitante's catch of Exception, which reports
			// it by returning false.
			throw new RuntimeException(ex);
		}
    }
    
    /**
     * Only the in-memory table changes; the database follows on the next salvarLicitante, when the
     * delete-and-reinsert leaves the removed row out.
     */
    private void removerLicitante(){
    	if(tblLicitante.getSelectedRow() == -1){
	    	Util.mensagemAlerta("Selecione um item!");
	    	return;
    	}
    	// The selected view index is passed straight to the model, since the table has no sorter
    	// that could reorder its rows.
    	mdlLicitante.removeRow(tblLicitante.getSelectedRow());
    }
    
    /**
     * Reads the header for the four-part key; at most the first returned row is used.
     */
    private void preencherLicitante(){
    	try {
	    	String sql = "select e.ID_LICITANTE_AUD, e.EXISTE_LICITANTE\n" +
				"from LICITACAO_LICITANTE_SYRIRIA E\n" +
				"where e.ID_PROCESSO = "+chaveValor[0]+"\n" +
				"and e.ID_MODALIDADE = "+chaveValor[1]+"\n" +
				"and e.ID_EXERCICIO = "+chaveValor[2]+"\n" +
				"and e.ID_ORGAO = "+chaveValor[3];
	    	
	    	ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
	    	// With no header row, id_licitante keeps its 0 and the S/N combo stays unselected.
	    	if(rs.next()){
	    		id_licitante = rs.getInt("ID_LICITANTE_AUD");
	    		
	    		//cb proposta
	    		Valor proposta = new Valor();
	    		proposta.setValor(rs.getString("EXISTE_LICITANTE"));
	    		// setSelectedItem fires the combo's action listener, so a stored "S" also makes
	    		// the detail panel visible.
	    		cbLicitante.setSelectedItem(proposta);
	    	}
	    	
    	} catch (SQLException e) {
    		e.printStackTrace();
    		erroCarregarLicitantes = true;
    		Util.mensagemAlerta("Erro ao carregar licitantes!");
    	}
    }
    
    /**
     * This saves the header and then the detail rows. It returns false when the S/N question
     * is unanswered or the save fails.
     */
    public boolean salvarLicitante(){
		// Any exception from the header statements or from salvarLicitantes ends in the catch
		// below and a false result.
		try {
	        String licitante = null;
	        
	        // An unanswered question is rejected before any SQL runs.
	        if(cbLicitante.getSelectedIndex() == -1){
	        	Util.mensagemAlerta("Informe se existe licitante");
	        	return false;
	        } else {        	
	        	licitante = (String)((Valor)cbLicitante.getSelectedItem()).getValor();
	        }
			// This statement serves the header update or insert; the lookup below runs on a
			// separate statement.
			Statement s = transacao.createEddyStatement();
	    	String sql =  "select e.ID_LICITANTE_AUD from LICITACAO_LICITANTE_SYRIRIA E\n" +
	    	"where e.ID_PROCESSO = "+chaveValor[0]+"\n" +
			"and e.ID_MODALIDADE = "+chaveValor[1]+"\n" +
			"and e.ID_EXERCICIO = "+chaveValor[2]+"\n" +
			"and e.ID_ORGAO = "+chaveValor[3];
	    	ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
			// An existing header only has EXISTE_LICITANTE updated, and id_licitante keeps the
			// value preencherLicitante read at construction.
			if(qry.next()){
				sql = "update LICITACAO_LICITANTE_SYRIRIA set \n" +
			    "EXISTE_LICITANTE = "+Util.quotarStr(licitante)+"\n" +
			    "where ID_PROCESSO = "+chaveValor[0]+"\n" +
				"and ID_MODALIDADE = "+chaveValor[1]+"\n" +
				"and ID_EXERCICIO = "+chaveValor[2]+"\n" +
				"and ID_ORGAO = "+chaveValor[3];
				s.executeUpdate(sql);
			} else {
				// A new header takes a fresh key into id_licitante before the insert, so the
				// detail rows saved afterwards point at it.
				id_licitante = acesso.gerarChave("LICITACAO_LICITANTE_SYRIRIA","ID_LICITANTE_AUD","");
				sql = "insert into LICITACAO_LICITANTE_SYRIRIA (ID_LICITANTE_AUD, ID_PROCESSO, ID_MODALIDADE,\n" +
				"ID_EXERCICIO, ID_ORGAO, EXISTE_LICITANTE) "+
				"values("+id_licitante+", "+chaveValor[0]+", "+
				chaveValor[1]+", "+chaveValor[2]+", "+chaveValor[3]+", "+Util.quotarStr(licitante)+")";
				s.executeUpdate(sql);
			}
			
			// Closes only the lookup's statement, after the header write.
			qry.getStatement().close();
			// The details are written under the header id set above.
			salvarLicitantes();
	        
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
    
    public Callback getCallback() {
		return callback;
	}
	public void setCallback(Callback callback) {
		this.callback = callback;
	}
		private JButton btnAdicionarLicitante;
	    private JComboBox cbLicitante;
	    private JComboBox cbTipoDocumento;
	    private JLabel jLabel171;
	    private JLabel jLabel173;
	    private JLabel jLabel175;
	    private JLabel jLabel179;
	    private JScrollPane jScrollPane8;
	    /**
	     * Public, so code outside this class can reach the Remover link.
	     */
	    public EddyLinkLabel lblRemoverLicitante;
	    private JPanel panelLicitante;
	    private JPanel pnlCorpoGlobal;
	    private JPanel tabLicitantes;
	    private JTable tblLicitante;
	    private JTextField txtNome;
	    private JTextField txtNumero;
	    
	    
	    
	    
	    /**
	     * Builds the widget tree: pnlCorpoGlobal fills the center of this panel and holds
	     * tabLicitantes, which places the S/N row above panelLicitante with its inputs, table and
	     * Remover link.
	     */
	    private void initComponents() {
	    	pnlCorpoGlobal = new javax.swing.JPanel();
	        tabLicitantes = new javax.swing.JPanel();
	        jLabel171 = new javax.swing.JLabel();
	        cbLicitante = new javax.swing.JComboBox<String>();
	        panelLicitante = new javax.swing.JPanel();
	        jLabel173 = new javax.swing.JLabel();
	        cbTipoDocumento = new javax.swing.JComboBox<String>();
	        jLabel175 = new javax.swing.JLabel();
	        txtNumero = new javax.swing.JTextField();
	        jLabel179 = new javax.swing.JLabel();
	        txtNome = new javax.swing.JTextField();
	        btnAdicionarLicitante = new javax.swing.JButton();
	        jScrollPane8 = new javax.swing.JScrollPane();
	        tblLicitante = new javax.swing.JTable();
	        lblRemoverLicitante = new componente.EddyLinkLabel();
	        
	        // Each time the panel becomes visible, formComponentShown runs.
	        addComponentListener(new java.awt.event.ComponentAdapter() {
	            public void componentShown(java.awt.event.ComponentEvent evt) {
	                formComponentShown(evt);
	            }
	        });
	        setLayout(new java.awt.BorderLayout());

	        tabLicitantes.setBackground(new java.awt.Color(255, 255, 255));

	        jLabel171.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
	        jLabel171.setText("Existem licitantes:");

	        cbLicitante.setBackground(new java.awt.Color(250, 250, 255));
	        cbLicitante.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
	        cbLicitante.setForeground(new java.awt.Color(0, 0, 102));
	        cbLicitante.setName("TIPO_JULGAMENTO");
	        // Every selection change, including ones made in code, passes through
	        // cbLicitanteActionPerformed and so toggles the detail panel.
	        cbLicitante.addActionListener(new java.awt.event.ActionListener() {
	            public void actionPerformed(java.awt.event.ActionEvent evt) {
	                cbLicitanteActionPerformed(evt);
	            }
	        });

	        panelLicitante.setBackground(new java.awt.Color(255, 255, 255));

	        jLabel173.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
	        jLabel173.setText("Tipo documento:");

	        cbTipoDocumento.setBackground(new java.awt.Color(250, 250, 255));
	        cbTipoDocumento.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
	        cbTipoDocumento.setForeground(new java.awt.Color(0, 0, 102));
	        cbTipoDocumento.setName("TIPO_JULGAMENTO");

	        jLabel175.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
	        jLabel175.setText("Nro documento:");

	        txtNumero.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
	        txtNumero.setName("PRAZO_ENTREGA");
	        txtNumero.setPreferredSize(new java.awt.Dimension(128, 21));

	        jLabel179.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
	        jLabel179.setText("Nome:");

	        txtNome.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
	        txtNome.setName("PRAZO_ENTREGA");
	        txtNome.setPreferredSize(new java.awt.Dimension(128, 21));

	        btnAdicionarLicitante.setBackground(new java.awt.Color(204, 204, 204));
	        btnAdicionarLicitante.setFont(new java.awt.Font("Dialog", 0, 11));
	        btnAdicionarLicitante.setText("Adicionar");
	        // Adicionar leads to inserirLicitante, which validates the three inputs and appends a
	        // row.
	        btnAdicionarLicitante.addActionListener(new java.awt.event.ActionListener() {
	            public void actionPerformed(java.awt.event.ActionEvent evt) {
	                btnAdicionarLicitanteActionPerformed(evt);
	            }
	        });

	        jScrollPane8.setBackground(new java.awt.Color(255, 255, 255));

	        // The empty EddyTableModel installed here receives its columns later in
	        // iniciarTabelaLicitante.
	        tblLicitante.setModel(new eddydata.modelo.tabela.EddyTableModel());
	        jScrollPane8.setViewportView(tblLicitante);

	        lblRemoverLicitante.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
	        lblRemoverLicitante.setText("Remover");
	        lblRemoverLicitante.setFont(new java.awt.Font("Dialog", 0, 11));
	        lblRemoverLicitante.setName("");
	        lblRemoverLicitante.setOpaque(false);
	        // A click on the Remover link leads to removerLicitante.
	        lblRemoverLicitante.addMouseListener(new java.awt.event.MouseAdapter() {
	            public void mouseClicked(java.awt.event.MouseEvent evt) {
	                lblRemoverLicitanteMouseClicked(evt);
	            }
	        });

	        // Horizontally, the three label-and-field rows share a column with the button, table
	        // and link; the type combo is held at 145 wide while the text fields stretch.
	        org.jdesktop.layout.GroupLayout panelLicitanteLayout = new org.jdesktop.layout.GroupLayout(panelLicitante);
	        panelLicitante.setLayout(panelLicitanteLayout);
	        panelLicitanteLayout.setHorizontalGroup(
	            panelLicitanteLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
	            .add(panelLicitanteLayout.createSequentialGroup()
	                .add(panelLicitanteLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
	                    .add(btnAdicionarLicitante)
	                    .add(panelLicitanteLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
	                        .add(org.jdesktop.layout.GroupLayout.TRAILING, lblRemoverLicitante, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
	                        .add(org.jdesktop.layout.GroupLayout.TRAILING, jScrollPane8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
	                    .add(panelLicitanteLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
	                        .add(org.jdesktop.layout.GroupLayout.LEADING, panelLicitanteLayout.createSequentialGroup()
	                            .add(jLabel179)
	                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
	                            .add(txtNome, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	                        .add(org.jdesktop.layout.GroupLayout.LEADING, panelLicitanteLayout.createSequentialGroup()
	                            .add(jLabel175)
	                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
	                            .add(txtNumero, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	                        .add(org.jdesktop.layout.GroupLayout.LEADING, panelLicitanteLayout.createSequentialGroup()
	                            .add(jLabel173)
	                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
	                            .add(cbTipoDocumento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 145, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
	                .add(0, 85, Short.MAX_VALUE))
	        );
	        // Vertically: document type, number and name rows, then Adicionar, the table at a
	        // fixed 63 height, and the Remover link, with spare space at the bottom.
	        panelLicitanteLayout.setVerticalGroup(
	            panelLicitanteLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
	            .add(panelLicitanteLayout.createSequentialGroup()
	                .add(panelLicitanteLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
	                    .add(jLabel173)
	                    .add(cbTipoDocumento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
	                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
	                .add(panelLicitanteLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
	                    .add(jLabel175)
	                    .add(txtNumero, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
	                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
	                .add(panelLicitanteLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
	                    .add(jLabel179)
	                    .add(txtNome, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
	                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
	                .add(btnAdicionarLicitante)
	                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
	                .add(jScrollPane8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 63, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
	                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
	                .add(lblRemoverLicitante, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
	                .add(0, 50, Short.MAX_VALUE))
	        );

	        // The S/N label and the combo, fixed at 138 wide, sit above panelLicitante, both
	        // left-aligned after a container gap.
	        org.jdesktop.layout.GroupLayout tabLicitantesLayout = new org.jdesktop.layout.GroupLayout(tabLicitantes);
	        tabLicitantes.setLayout(tabLicitantesLayout);
	        tabLicitantesLayout.setHorizontalGroup(
	            tabLicitantesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
	            .add(tabLicitantesLayout.createSequentialGroup()
	                .addContainerGap()
	                .add(tabLicitantesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
	                    .add(panelLicitante, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
	                    .add(tabLicitantesLayout.createSequentialGroup()
	                        .add(jLabel171)
	                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
	                        .add(cbLicitante, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 138, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
	                .addContainerGap(1477, Short.MAX_VALUE))
	        );
	        tabLicitantesLayout.setVerticalGroup(
	            tabLicitantesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
	            .add(tabLicitantesLayout.createSequentialGroup()
	                .addContainerGap()
	                .add(tabLicitantesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
	                    .add(jLabel171)
	                    .add(cbLicitante, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
	                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
	                .add(panelLicitante, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
	                .addContainerGap(725, Short.MAX_VALUE))
	        );
	        

	        // tabLicitantes is stretched over the whole of pnlCorpoGlobal in both directions.
	        org.jdesktop.layout.GroupLayout pnlCorpoGlobalLayout = new org.jdesktop.layout.GroupLayout(pnlCorpoGlobal);
	        pnlCorpoGlobal.setLayout(pnlCorpoGlobalLayout);
	        pnlCorpoGlobalLayout.setHorizontalGroup(
	            pnlCorpoGlobalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
	            .add(tabLicitantes, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	        );
	        pnlCorpoGlobalLayout.setVerticalGroup(
	            pnlCorpoGlobalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
	            .add(tabLicitantes, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	        );
	        add(pnlCorpoGlobal, java.awt.BorderLayout.CENTER);
	    }

	    /**
	     * Only the value "S" shows the detail panel; "N" or no selection hides it.
	     */
	    private void cbLicitanteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbLicitanteActionPerformed
	        if(cbLicitante.getSelectedIndex() > -1){
	        	String valor = (String)((Valor)cbLicitante.getSelectedItem()).getValor();
	        	if(valor.equals("S")){
	        		panelLicitante.setVisible(true);
	        	} else {
	        		panelLicitante.setVisible(false);
	        	}
        	} else {
        		panelLicitante.setVisible(false);
        	}
	    }//GEN-LAST:event_cbLicitanteActionPerformed

	    /**
	     * Mouse handler for the Remover link; all work happens in removerLicitante.
	     */
	    private void lblRemoverLicitanteMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblRemoverLicitanteMouseClicked
	        removerLicitante();//GEN-LAST:event_lblRemoverLicitanteMouseClicked
	    }

	    /**
	     * Button handler for Adicionar; all work happens in inserirLicitante.
	     */
	    private void btnAdicionarLicitanteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAdicionarLicitanteActionPerformed
	        inserirLicitante();//GEN-LAST:event_btnAdicionarLicitanteActionPerformed
	    }
}
