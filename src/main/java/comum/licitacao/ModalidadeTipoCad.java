/*
 * Edits one row of LICITACAO_MODALIDADE_TIPO through the ModeloCadastro base. The constructor
 * builds the widgets, registers the table, key and pnlCentro with the base, loads the modality
 * combo and, when a key is given, reads that row into the fields. salvarRegistro validates the
 * input, assigns the next id on insertion, runs the generated INSERT or UPDATE in the base's
 * transaction and commits only when exactly one row changed. Afterwards the form either resets for
 * another insertion or closes, and closing runs the callback set by the owning screen.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.CampoValor;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ModalidadeTipoCad extends ModeloCadastro {
	
	/**
	 * Set by the owner through setCallback after construction; fechar invokes it only when it is
	 * not null.
	 */
	private Callback callback;
	private Acesso acesso;

	/**
	 * Chosen in iniciarCadastro from whether a key was given and set back to insercao by
	 * novoRegistro; salvarRegistro branches on it both to compute a new id and to pick INSERT or
	 * UPDATE.
	 */
	private TipoOperacao operacao;
	/**
	 * Key column held as an internal field with no widget; it carries the id read from an existing
	 * row or the one computed just before an insertion.
	 */
	private CampoValor campoId_modalidade_tipo;

	/**
	 * initComponents must run first, because iniciarCadastro hands pnlCentro to the base and fills
	 * txtModalidade and txtCodigo, which exist only after it.
	 */
	public ModalidadeTipoCad(Acesso acesso, String[] valorChavePrimaria) {
		super(acesso);
		this.acesso = acesso;
		initComponents();
		iniciarCadastro(valorChavePrimaria);
	}

	private void iniciarCadastro(String[] valorChavePrimaria){		
		super.setTabela("LICITACAO_MODALIDADE_TIPO");
		super.getChavePrimaria().addCampo("ID_MODALIDADE_TIPO", Types.VARCHAR, null);
		// A null array means there is no existing row to load.
		super.setValor(valorChavePrimaria);
		// Registers pnlCentro so the base can work with the fields it contains.
		super.addContainer(pnlCentro);		
		campoId_modalidade_tipo = super.addCampoInterno("ID_MODALIDADE_TIPO", Types.INTEGER, null);		
		
		try {
			// The combo is filled before any row is read into the fields. A database error here is
			// rethrown unchecked, so the form is never constructed.
			preencherModalidade();
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
		
		//-Se o valor de Chave Primaria for nulo significa que será criado um novo registro
		if(valorChavePrimaria == null){
			operacao = TipoOperacao.insercao;
		} //-Se não significa que um item já existente será alterado
		else{
			operacao = TipoOperacao.alteracao;
			super.preencherCampos(true);	
			// txtCodigo has an empty component name, so the key is copied into it by hand from the
			// internal field after the row is loaded.
			txtCodigo.setText(String.valueOf(campoId_modalidade_tipo.getValor()));
		}					
	}
	
	/**
	 * Leaves without saving; fechar still runs the callback, so the owner refreshes the same way
	 * as after a save.
	 */
	private void cancelar(){
		fechar();		
	}

	/**
	 * inserirNovo picks what follows a successful save: true resets the form for another record,
	 * false closes it. A failed validation returns before any database work is done.
	 */
	public void salvarRegistro(boolean inserirNovo){
		if(!permitirSalvar())
			return;
		int registrosAfetados = 0;
		if(operacao == TipoOperacao.insercao){
			try{
				// The new id is the current maximum plus one; on an empty table max gives null and
				// coalesce turns it into 0, so the first row gets id 0, while with ids 0 to 4
				// present the new one is 5.
				String sql = "select coalesce(max(ID_MODALIDADE_TIPO)+1, 0)" +
							 "from LICITACAO_MODALIDADE_TIPO";
				// Runs in the form's own transaction, the same one the INSERT below uses.
				ResultSet rs = getTransacao().createEddyStatement().executeQuery(sql);
				rs.next();
				// Stored in the internal field so the generated INSERT carries the key.
				campoId_modalidade_tipo.setValor(rs.getInt(1));
				// Closing through rs.getStatement() releases the statement created just above
				// together with its result set.
				rs.getStatement().close();				
			} catch(SQLException ex){
				throw new RuntimeException(ex);
			}
		}
		try{			
			switch(operacao){
			case insercao:{
				// Both SQL strings come from the base, built from the registered fields, the table
				// and the key.
				String sql = super.gerarSqlInsercao();					
				registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
				break;
			}
			case alteracao:{
				String sql = super.gerarSqlAlteracao();
				registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
				break;
			}
			}			
			// Exactly one affected row is the only outcome that commits; zero raises an error, and
			// more than one rolls back and then raises, so both failures end in the catch below.
			if(registrosAfetados == 0)
				throw new Exception("O registro não foi salvo.", null);
			else if(registrosAfetados == 1)				
				getTransacao().commit();						
			else if(registrosAfetados > 1){				
				getTransacao().rollback();
				throw new Exception("Múltiplos registros afetados.");
			}			
		} catch (Exception e) {
			try {				
				// Rollback is tried for every failure that reaches here; its own errors are only
				// printed, so the user still sees the original cause.
				getTransacao().rollback();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			Util.erro("Falha ao salvar registro.", e);
			// A fresh transaction lets the user correct the data and save again without leaving
			// the form; the return keeps the typed input in place.
			novaTransacao();
			return;
		}
		// Runs only after a successful save, so the form is cleared or closed.
		if(inserirNovo)
			novoRegistro();
		else
			fechar();		
	}	
	
	/**
	 * Prepares for another insertion after a committed save: the key is cleared, the widgets in
	 * pnlCentro are emptied and a new transaction begins, since the old one is finished.
	 */
	private void novoRegistro(){
		//-Altera a operação para insercão e dessa forma o regidstro será incluso no banco
		operacao = TipoOperacao.insercao;								
		// Without clearing the key, the next save would still refer to the row just written.
		super.setValor(null);	
		Util.limparCampos(pnlCentro);
		novaTransacao();
		txtNome.requestFocus();
	}
	
	@Override
	public void fechar() {
		super.fechar();
		if(callback != null)
			callback.acao();
	}
	
	/**
	 * Each combo item shows the id formatted with the pattern 00, then " - " and the name, and
	 * keeps the integer id as its value.
	 */
	private void preencherModalidade()throws SQLException{
		String sql = "SELECT ID_MODALIDADE, NOME FROM LICITACAO_MODALIDADE";
		ResultSet rs = getTransacao().createEddyStatement().executeQuery(sql);
		Valor v;
		while(rs.next()){
			v = new Valor();			
			v.setAlias(Util.formatar("00", rs.getInt(1))+" - "+rs.getString(2));
			v.setValor(rs.getInt(1));
			txtModalidade.addItem(v);
		}
		rs.getStatement().close();
		// Leaves nothing selected, so permitirSalvar refuses to save until the user picks a
		// modality.
		txtModalidade.setSelectedIndex(-1);
	}

	/**
	 * Checks the two required inputs in this order and alerts only about the first one that is
	 * missing.
	 */
	private boolean permitirSalvar(){	
		// Only an empty string fails here; a name made of spaces passes.
		if(txtNome.getText().length() == 0){
			Util.mensagemAlerta("É necessário digitar um nome para o tipo de modalidade");
			return false;
		}
		if(txtModalidade.getSelectedIndex() == -1){
			Util.mensagemAlerta("É necessário selecionar uma modalidade!");
			return false;
		}
		return true;		
	}

	/**
	 * Whenever the form itself gains focus, focus moves on to the name field, so cad.requestFocus
	 * in the owner lands on the name.
	 */
	private void formFocusGained(FocusEvent evt) {      
		txtNome.requestFocus();
	}	
	
	private void btnSalvarNovoActionPerformed(ActionEvent evt) {
		salvarRegistro(true);
	}	
	
	private void btnCancelarActionPerformed(ActionEvent evt) {
		cancelar();
	}	
	
	private void btnSalvarFecharActionPerformed(ActionEvent evt) {    
		salvarRegistro(false);
	}

	private void labAjuda1MouseClicked(MouseEvent evt) {   
		Util.abrirURL("http://ajuda.example/helpwiki/index.php/Comum/Cadastro de Modalidades");
	}
	
	/**
	 * Builds a BorderLayout with three regions: a title bar on top, pnlCentro with the data fields
	 * in the middle, and at the bottom the three buttons plus the help link; each listener only
	 * forwards to its handler method.
	 */
	private void initComponents() {
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        jLabel3 = new JLabel();
        txtCodigo = new JTextField();
        jLabel5 = new JLabel();
        txtNome = new JTextField();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        txtVlMinimo = new EddyNumericField();
        txtVlMaximo = new EddyNumericField();
        txtModalidade = new JComboBox();
        jLabel9 = new JLabel();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();
        labAjuda1 = new EddyLinkLabel();

        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setText("Finalidade");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 489, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap())
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(2, pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Código:");

        // The code cannot be edited; it only shows the key loaded from an existing row.
        txtCodigo.setEditable(false);
        txtCodigo.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtCodigo.setName("");
        txtCodigo.setPreferredSize(new Dimension(128, 21));

        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Nome:");

        txtNome.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // NOME, ID_MODALIDADE, VL_INICIAL and VL_FINAL are column names of the table used as
        // component names, while txtCodigo and labAjuda1 get an empty name.
        txtNome.setName("NOME");
        txtNome.setPreferredSize(new Dimension(67, 21));

        jLabel6.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel6.setText("Valor inicial:");

        jLabel7.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel7.setText("Valor final:");

        txtVlMinimo.setText("eddyNumericField1");
        txtVlMinimo.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtVlMinimo.setName("VL_INICIAL");

        txtVlMaximo.setText("eddyNumericField1");
        txtVlMaximo.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtVlMaximo.setName("VL_FINAL");

        txtModalidade.setBackground(new Color(250, 250, 255));
        txtModalidade.setFont(new Font("Bitstream Vera Sans", 1, 11));
        txtModalidade.setForeground(new Color(0, 0, 102));
        txtModalidade.setName("ID_MODALIDADE");

        jLabel9.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setText("Modalidade:");

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel7)
                            .add(jLabel3)
                            .add(jLabel5)
                            .add(jLabel9)))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtVlMaximo, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                    .add(txtVlMinimo, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                    .add(txtModalidade, 0, 388, Short.MAX_VALUE)
                    .add(txtNome, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel7)
                        .add(txtVlMaximo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel3)
                            .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel5)
                            .add(txtNome, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel9)
                            .add(txtModalidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel6)
                            .add(txtVlMinimo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(26, 26, 26)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        // Mnemonics are F for save and close, C for cancel and O for save and new.
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvarNovo.setBackground(new Color(204, 204, 204));
        btnSalvarNovo.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo");
        btnSalvarNovo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", 0, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 489, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvarNovo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(146, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(2, pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap(426, Short.MAX_VALUE)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar)
                    .add(btnSalvarNovo))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                    .add(14, 14, 14)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(14, Short.MAX_VALUE)))
        );

        add(pnlBaixo, BorderLayout.SOUTH);

    }      

	//-Campos da tela
	private JButton btnCancelar;
	private JButton btnSalvarFechar;
	private JButton btnSalvarNovo;
	private JLabel jLabel3;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JSeparator jSeparator5;
	private JSeparator jSeparator6;
	public EddyLinkLabel labAjuda1;
	private JPanel pnlBaixo;
	private JPanel pnlCentro;
	private JPanel pnlTopo;
	private JTextField txtCodigo;
	private JComboBox txtModalidade;
	private JTextField txtNome;
	private EddyNumericField txtVlMaximo;
	private EddyNumericField txtVlMinimo;

	public Callback getCallback() {
		return callback;
	}

	/**
	 * The owner sets this before the form is shown; with none set, fechar only closes.
	 */
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

}
