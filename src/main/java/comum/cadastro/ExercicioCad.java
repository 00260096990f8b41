/*
 * Swing form that edits one exercise record of signatories, law and LDO numbers, purchasing
 * contacts and other texts. It stores the record through ModeloCadastro in CONTABIL_ASSINATURAS,
 * keyed by ID and ID_EXERCICIO, and copies the same values into the EXERCICIO table for the organ
 * given in id_orgao. The constructor builds the widgets and loads the portaria choices. It then
 * either blanks the form or fills it from the stored row and reads the approved-budget flag from
 * EXERCICIO. Both save buttons call the inherited aplicar first, and only when it succeeds does
 * novoRegistro insert or update the EXERCICIO row and clear the form. The unico and salvar methods
 * hold the duplicate-exercise and required-field checks, and closing runs an optional callback.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyConnection;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Supplies the ModeloCadastro hooks for this form: four empty before/after hooks, the extra
 * ID_ORGAO column for inserts, the unico duplicate check and the salvar validation. It also adds
 * the direct EXERCICIO reads and writes.
 */
public class ExercicioCad extends ModeloCadastro {

	/**
	 * Own reference to the Acesso passed to super. Every direct query in this class goes through
	 * it: portarias, the EXERCICIO lookup and writes, the flag read and the duplicate count. It
	 * must be assigned before preencherPortarias runs.
	 */
	private Acesso acesso;
	/**
	 * Key values of the record being edited, in the order of the key columns given to super: ID,
	 * then ID_EXERCICIO. unico compares index 1 with the typed exercise, so in edit mode the array
	 * needs at least two entries.
	 */
	private String [] chave_valor;
	private int exercicio;
	/**
	 * Organ id, concatenated as text into the EXERCICIO lookup, the INSERT value and the UPDATE
	 * filter. It is also returned by camposExtrasInserir as the ID_ORGAO value for the
	 * CONTABIL_ASSINATURAS insert.
	 */
	private String id_orgao;

	/**
	 * Set to true by Salvar & Novo and to false by Salvar & Fechar just before aplicar runs.
	 */
	private boolean _novoRegistro;
	/**
	 * Optional hook that fechar runs after the superclass close; while it is null, closing does
	 * nothing extra.
	 */
	private Callback callback;
	private boolean iniciando;

    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    /**
     * Approved-budget flag. Unlike the data fields it gets no setName. Its state is loaded by a
     * separate query in the constructor and written as S or N by novoRegistroExercicio.
     */
    private JCheckBox chkOrcamentoAprov;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel35;
    private JLabel jLabel36;
    private JLabel jLabel37;
    private JLabel jLabel38;
    private JLabel jLabel39;
    private JLabel jLabel40;
    private JLabel jLabel41;
    private JLabel jLabel42;
    private JLabel jLabel43;
    private JLabel jLabel44;
    private JLabel jLabel45;
    private JLabel jLabel46;
	private JLabel jLabel47;
	private JLabel jLabel48;
	private JLabel jLabel49;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator5;
    private JSplitPane jSplitPane1;
    public EddyLinkLabel labAjuda1;
    private JLabel labPortaria;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JTextField txtAssinatura1;
    private JTextField txtAssinatura1Cargo;
    private JTextField txtAssinatura2;
    private JTextField txtAssinatura2Cargo;
    private JTextField txtAssinatura3;
    private JTextField txtAssinatura3Cargo;
    private JTextField txtAutDesp;
    private JTextField txtAutDespCargo;
    private JTextField txtAutPagto;
    private JTextField txtAutPagtoCargo;
    private JTextField txtCargoSecEducacao;
    private JTextField txtComprasContato1Email;
    private JTextField txtComprasContato1Nome;
    private JTextField txtComprasContato1Telefone;
    private JTextField txtComprasContato2Email;
    private JTextField txtComprasContato2Nome;
    private JTextField txtComprasContato2Telefone;
    private JTextField txtComunicadoNumero;
    private JTextField txtContador;
    private JTextField txtContadorCargo;
    private JTextField txtContatoFornecedor;
    private JTextField txtControle;
    private JTextField txtControleCargo;
    /**
     * Date fields with the ##/##/#### mask. salvar rejects either one when its unmasked text is
     * blank or contains 00000000. novoRegistroExercicio places them in the SQL through
     * Util.parseSqlDate, without surrounding quotes.
     */
    private EddyFormattedTextField txtDTldo;
    private EddyFormattedTextField txtDTlei;
    private JTextField txtExercicio;
    private EddyFormattedTextField txtLDO;
    private EddyFormattedTextField txtLei;
    private JTextField txtLeiAdiantamento;
    /**
     * A combo box despite the txt prefix. Its items are CampoValor objects added by
     * preencherPortarias, and the string form of the selected item is what the EXERCICIO SQL
     * stores as ID_PORTARIA.
     */
    private JComboBox txtPortaria;
    private JTextField txtPresEducacao;
    private JTextField txtPresEducacaoCargo;
    private JTextField txtPublicaReo;
    private JTextField txtRespCompras;
    private JTextField txtRespProcess;
    private JTextField txtRespProcessCargo;
    private JTextField txtSecEducacao;
    private JTextField txtTecContabil;
    private JTextField txtTecContabilCargo;
    private JTextField txtTesoureiro;
    private JTextField txtTesoureiroCargo;

	/**
	 * Builds the form for one record. isInsercao, from the superclass, decides whether it starts
	 * blank or filled from the row named by chave_valor. id_orgao scopes every EXERCICIO write.
	 */
	public ExercicioCad(Acesso acesso, String[] chave_valor, String id_orgao) {
		// Binds the generic record handling to CONTABIL_ASSINATURAS with the two-column key ID,
		// ID_EXERCICIO; chave_valor must follow that order.
		super(acesso, "CONTABIL_ASSINATURAS", new String[]{"ID", "ID_EXERCICIO"}, chave_valor);
        // Has to run first, because pnlCentro, txtPortaria, txtExercicio and every other widget
        // used by the following steps stay null until it creates them.
        initComponents();

		// The subclass field is filled only here, so anything that reads acesso, such as
		// preencherPortarias on the next lines, must come after this assignment.
		this.acesso = acesso;
		this.chave_valor = chave_valor;
		setRoot(pnlCentro);
		this.id_orgao = id_orgao;

		// Loads the portaria choices before the fields are cleared or filled, so the combo already
		// holds its items when a stored ID_PORTARIA is placed into the form.
		preencherPortarias();
		// For a new record every field in pnlCentro is blanked. For an existing one, the inherited
		// inserirValoresCampos copies the stored values into the fields.
		if (isInsercao()) {
			Util.limparCampos(pnlCentro);
			iniciando = false;
		} else {
			inserirValoresCampos();
			iniciando = false;
		}

		// Read only after the fields were set, so it is empty for a new record and holds the
		// stored exercise for an existing one.
		String exercicio_cad = txtExercicio.getText();

		// The lookup runs only when an exercise is shown. For example, a form showing 15 runs
		// SELECT ORCAMENTO_APROVADO FROM EXERCICIO WHERE ID_EXERCICIO = 15. The box is ticked only
		// when the value read is exactly S; any other value leaves it unticked.
		if (! exercicio_cad.equals("")) {
			chkOrcamentoAprov.setSelected(Util.extrairStr(
			acesso.getPrimeiroValorStr(acesso.getEddyConexao(),
			"SELECT ORCAMENTO_APROVADO FROM EXERCICIO WHERE ID_EXERCICIO = " + Util.extrairInteiro(exercicio_cad))).equals("S"));
		}
	}

	/**
	 * Turns any value into text for a quoted SQL literal by doubling each single quote. For
	 * example, Sec. d'Educação becomes Sec. d''Educação, so the apostrophe does not end the
	 * literal. Objects go through String.valueOf, so for the combo's selected CampoValor the
	 * stored text is whatever its toString returns.
	 */
	private static String texto(Object valor) {
		return String.valueOf(valor).replace("'", "''");
	}

	/**
	 * Appends one CampoValor per row of CONTABIL_PORTARIA, in the order the database returns the
	 * rows. The combo is not emptied first, so calling this again would repeat every entry. Any
	 * failure is only printed to the console, and the combo keeps the items added before it. The
	 * method is synchronized on this form.
	 */
	private synchronized void preencherPortarias() {
		ResultSet qry = acesso.getQuery("SELECT ID_PORTARIA FROM CONTABIL_PORTARIA");
		try {
			while (qry.next()) {
				// Column 1 is read as text, so the portaria id is kept as a string whatever its
				// column type.
				String id = qry.getString(1);
				// The id serves as both parts of the CampoValor, so the shown text and the stored
				// value are the same.
				CampoValor dados = new CampoValor(id, id);
				txtPortaria.addItem(dados);
			}
		} catch (Exception e) {
			System.out.println("Falha ao obter portarias. " + e);
		}
	}

	// <editor-fold defaultstate="collapsed" desc="código do dialog">
	@Override
	public void fechar() {
		// The superclass close runs first and the callback second, so the caller is notified only
		// after the form has done its own closing.
		super.fechar();
		if (callback != null)
			callback.acao();
	}

	/**
	 * Replaces any earlier callback; passing null turns the notification off.
	 */
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Called after a successful aplicar: it writes the current field values to EXERCICIO, then
	 * resets the form for another entry. novoRegistroExercicio handles and reports its own errors
	 * and returns nothing, so the form is cleared even when that write failed.
	 */
	private void novoRegistro() {
		// Must come before the clearing steps, because it reads the text fields and the checkbox
		// that are blanked next.
		novoRegistroExercicio();
		// Clears the stored key of the record just saved, so the form no longer refers to that
		// row.
		setChaveValor(null);
		Util.limparCampos(pnlCentro);
		// Puts the cursor back on the exercise field, the first entry of the next record.
		txtExercicio.requestFocus();
	}

	// Insere o exercício do órgão ou, se já existir, atualiza seus dados
	private void novoRegistroExercicio() {

		// True only when the lookup below finds no EXERCICIO row for this organ and exercise. True
		// selects the INSERT branch; false selects the UPDATE.
		boolean permiteSalvar = false;

		// Filters by organ and exercise. Util.extrairInteiro turns the typed exercise into the
		// number placed in the WHERE clause.
		ResultSet qry = acesso.getQuery("SELECT ID_EXERCICIO FROM EXERCICIO \n" +
		"WHERE ID_ORGAO = " + id_orgao + "\n" +
		"AND ID_EXERCICIO = " + Util.extrairInteiro(txtExercicio.getText()));

		try {

			// Any row at all means the exercise already exists for this organ, which leads to the
			// UPDATE.
			if (qry.next()) {
				permiteSalvar = false;
			} else {
				permiteSalvar = true;
			}

		} catch (Exception e) {
			// When the lookup fails, permiteSalvar stays false, so the code goes on to the UPDATE
			// branch rather than trying an INSERT.
			System.out.println("Falha ao buscar exercicios. " + e);
		}

		// Maps the checkbox to the one-letter flag stored in ORCAMENTO_APROVADO: ticked gives S,
		// unticked gives N. The constructor reads the same column back and ticks the box only on
		// S.
		String aprovado = "N";
		if (chkOrcamentoAprov.isSelected()) {
			aprovado = "S";
		} else {
			aprovado = "N";
		}

		// The column list and the VALUES list pair up by position, 43 entries each. A new column
		// therefore has to be added to both at the same place, and to the UPDATE below. Text
		// values are quoted after texto doubles their apostrophes. ID_EXERCICIO and the two dates
		// go in unquoted, the dates as returned by Util.parseSqlDate, and ID_ORGAO is written as
		// returned by Util.quotarStr. NU_LEI and NU_LDO are first passed through Util.desmascarar
		// with the slash.
		String sql = "INSERT INTO EXERCICIO (" +
		"ID_EXERCICIO, " +
		"ID_PORTARIA, " +
		"AUT_DESPESA, " +
		"CARGO_DESPESA, " +
		"CONTADOR, " +
		"CARGO_CONTADOR, " +
		"TESOUREIRO, " +
		"CARGO_TESOUREIRO, " +
		"AUT_PAGTO, " +
		"CARGO_PAGTO, " +
		"ASSINATURA1, " +
		"CARGO_ASSINA1, " +
		"ASSINATURA2, " +
		"CARGO_ASSINA2, " +
		"ASSINATURA3, " +
		"CARGO_ASSINA3, " +
		"NU_LEI, " +
		"NU_LDO, " +
		"DT_LEI, " +
		"DT_LDO, " +
		"RESPONSAVEL_COMPRAS, " +
		"CONTATO_FORNECEDOR, " +
		"CONTROLE, " +
		"CARGO_CONTROLE, " +
		"SEC_EDUCACAO, " +
		"CARGO_SEC_EDUCACAO, " +
		"PRES_EDUCACAO, " +
		"CARGO_PRES_EDUCACAO, " +
		"COMPRAS_CONTATO1_NOME, " +
		"COMPRAS_CONTATO2_NOME, " +
		"COMPRAS_CONTATO1_EMAIL, " +
		"COMPRAS_CONTATO2_EMAIL, " +
		"COMPRAS_CONTATO1_TELEFONE, " +
		"COMPRAS_CONTATO2_TELEFONE, " +
		"TEC_CONTABIL, " +
		"CARGO_TEC_CONTABIL, " +
		"RESP_PROCESS, " +
		"CARGO_RESP_PROCESS, " +
		"PUBLICA_REO, " +
		"LEI_ADIANTAMENTO, " +
		"COMUNICADO_NUMERO, " +
		"ID_ORGAO, " +
		"ORCAMENTO_APROVADO" +
		") VALUES (" +
		Util.extrairInteiro(txtExercicio.getText()) + ", " +
		"'" + texto(txtPortaria.getSelectedItem()) + "', " +
		"'" + texto(txtAutDesp.getText()) + "', " +
		"'" + texto(txtAutDespCargo.getText()) + "', " +
		"'" + texto(txtContador.getText()) + "', " +
		"'" + texto(txtContadorCargo.getText()) + "', " +
		"'" + texto(txtTesoureiro.getText()) + "', " +
		"'" + texto(txtTesoureiroCargo.getText()) + "', " +
		"'" + texto(txtAutPagto.getText()) + "', " +
		"'" + texto(txtAutPagtoCargo.getText()) + "', " +
		"'" + texto(txtAssinatura1.getText()) + "', " +
		"'" + texto(txtAssinatura1Cargo.getText()) + "', " +
		"'" + texto(txtAssinatura2.getText()) + "', " +
		"'" + texto(txtAssinatura2Cargo.getText()) + "', " +
		"'" + texto(txtAssinatura3.getText()) + "', " +
		"'" + texto(txtAssinatura3Cargo.getText()) + "', " +
		"'" + texto(Util.desmascarar("/", txtLei.getText())) + "', " +
		"'" + texto(Util.desmascarar("/", txtLDO.getText())) + "', " +
		Util.parseSqlDate(txtDTlei.getText()) + ", " +
		Util.parseSqlDate(txtDTldo.getText()) + ", " +
		"'" + texto(txtRespCompras.getText()) + "', " +
		"'" + texto(txtContatoFornecedor.getText()) + "', " +
		"'" + texto(txtControle.getText()) + "', " +
		"'" + texto(txtControleCargo.getText()) + "', " +
		"'" + texto(txtSecEducacao.getText()) + "', " +
		"'" + texto(txtCargoSecEducacao.getText()) + "', " +
		"'" + texto(txtPresEducacao.getText()) + "', " +
		"'" + texto(txtPresEducacaoCargo.getText()) + "', " +
		"'" + texto(txtComprasContato1Nome.getText()) + "', " +
		"'" + texto(txtComprasContato2Nome.getText()) + "', " +
		"'" + texto(txtComprasContato1Email.getText()) + "', " +
		"'" + texto(txtComprasContato2Email.getText()) + "', " +
		"'" + texto(txtComprasContato1Telefone.getText()) + "', " +
		"'" + texto(txtComprasContato2Telefone.getText()) + "', " +
		"'" + texto(txtTecContabil.getText()) + "', " +
		"'" + texto(txtTecContabilCargo.getText()) + "', " +
		"'" + texto(txtRespProcess.getText()) + "', " +
		"'" + texto(txtRespProcessCargo.getText()) + "', " +
		"'" + texto(txtPublicaReo.getText()) + "', " +
		"'" + texto(txtLeiAdiantamento.getText()) + "', " +
		"'" + texto(txtComunicadoNumero.getText()) + "', " +
		Util.quotarStr(id_orgao) + ", " +
		"'" + aprovado + "'" +
		")";

			// The inner try owns the transaction connection: it commits only on success and closes
			// in every case. This outer try catches failures from opening, committing or closing,
			// and any non-SQL exception raised inside.
			try {
				// Opens the connection that the INSERT, or the second run of the UPDATE, executes
				// on. Its work is committed only in the finally block below.
				EddyConnection c = acesso.novaTransacao();
				// Becomes true only when the chosen branch finishes without an SQLException; the
				// finally block decides on this flag alone whether to commit.
				boolean gravado = false;

				try {

					if (permiteSalvar) {
						// Prints the full INSERT, values included, to the console before running
						// it on the transaction.
						System.out.println("SQL para inserir Exercicio: " + sql);
						c.createEddyStatement().executeUpdate(sql);
					} else {

						// Sets the same columns as the INSERT except ID_EXERCICIO and ID_ORGAO,
						// which form the WHERE clause instead. The update therefore touches only
						// this organ's row for the typed exercise. Its column list must be kept in
						// step with the INSERT above.
						String sql_update = "UPDATE EXERCICIO SET ID_PORTARIA = '" + texto(txtPortaria.getSelectedItem()) + "', \n" +
						"AUT_DESPESA = '" + texto(txtAutDesp.getText()) + "', \n" +
						"CARGO_DESPESA = '" + texto(txtAutDespCargo.getText()) + "', \n" +
						"CONTADOR = '" + texto(txtContador.getText()) + "', \n" +
						"CARGO_CONTADOR = '" + texto(txtContadorCargo.getText()) + "', \n" +
						"TESOUREIRO = '" + texto(txtTesoureiro.getText()) + "', \n" +
						"CARGO_TESOUREIRO = '" + texto(txtTesoureiroCargo.getText()) + "', \n" +
						"AUT_PAGTO = '" + texto(txtAutPagto.getText()) + "', \n" +
						"CARGO_PAGTO = '" + texto(txtAutPagtoCargo.getText()) + "', \n" +
						"ASSINATURA1 = '" + texto(txtAssinatura1.getText()) + "', \n" +
						"CARGO_ASSINA1 = '" + texto(txtAssinatura1Cargo.getText()) + "', \n" +
						"ASSINATURA2 = '" + texto(txtAssinatura2.getText()) + "', \n" +
						"CARGO_ASSINA2 = '" + texto(txtAssinatura2Cargo.getText()) + "', \n" +
						"ASSINATURA3 = '" + texto(txtAssinatura3.getText()) + "', \n" +
						"CARGO_ASSINA3 = '" + texto(txtAssinatura3Cargo.getText()) + "', \n" +
						"NU_LEI = '" + texto(Util.desmascarar("/", txtLei.getText())) + "', \n" +
						"NU_LDO = '" + texto(Util.desmascarar("/", txtLDO.getText())) + "', \n" +
						"DT_LEI = " + Util.parseSqlDate(txtDTlei.getText()) + ", \n" +
						"DT_LDO = " + Util.parseSqlDate(txtDTldo.getText()) + ", \n" +
						"RESPONSAVEL_COMPRAS = '" + texto(txtRespCompras.getText()) + "', \n" +
						"CONTATO_FORNECEDOR = '" + texto(txtContatoFornecedor.getText()) + "', \n" +
						"CONTROLE = '" + texto(txtControle.getText()) + "', \n" +
						"CARGO_CONTROLE = '" + texto(txtControleCargo.getText()) + "', \n" +
						"SEC_EDUCACAO = '" + texto(txtSecEducacao.getText()) + "', \n" +
						"CARGO_SEC_EDUCACAO = '" + texto(txtCargoSecEducacao.getText()) + "', \n" +
						"PRES_EDUCACAO = '" + texto(txtPresEducacao.getText()) + "', \n" +
						"CARGO_PRES_EDUCACAO = '" + texto(txtPresEducacaoCargo.getText()) + "', \n" +
						"COMPRAS_CONTATO1_NOME = '" + texto(txtComprasContato1Nome.getText()) + "', \n" +
						"COMPRAS_CONTATO2_NOME = '" + texto(txtComprasContato2Nome.getText()) + "', \n" +
						"COMPRAS_CONTATO1_EMAIL = '" + texto(txtComprasContato1Email.getText()) + "', \n" +
						"COMPRAS_CONTATO2_EMAIL = '" + texto(txtComprasContato2Email.getText()) + "', \n" +
						"COMPRAS_CONTATO1_TELEFONE = '" + texto(txtComprasContato1Telefone.getText()) + "', \n" +
						"COMPRAS_CONTATO2_TELEFONE = '" + texto(txtComprasContato2Telefone.getText()) + "', \n" +
						"TEC_CONTABIL = '" + texto(txtTecContabil.getText()) + "', \n" +
						"CARGO_TEC_CONTABIL = '" + texto(txtTecContabilCargo.getText()) + "', \n" +
						"RESP_PROCESS = '" + texto(txtRespProcess.getText()) + "', \n" +
						"CARGO_RESP_PROCESS = '" + texto(txtRespProcessCargo.getText()) + "', \n" +
						"PUBLICA_REO = '" + texto(txtPublicaReo.getText()) + "', \n" +
						"LEI_ADIANTAMENTO = '" + texto(txtLeiAdiantamento.getText()) + "', \n" +
						"COMUNICADO_NUMERO = '" + texto(txtComunicadoNumero.getText()) + "', \n" +
						"ORCAMENTO_APROVADO = '" + aprovado + "' \n" +
						"WHERE ID_EXERCICIO = " + Util.extrairInteiro(txtExercicio.getText()) + "\n" +
						"AND ID_ORGAO = " + Util.quotarStr(id_orgao);

						// The UPDATE is first run through acesso.executarSQL, outside the
						// transaction c. When that reports failure, the message from
						// getUltimaMensagem is printed and nothing runs on c.
						if (!acesso.executarSQL(sql_update)) {
							System.out.println("Falha ao atualizar Exercicio: " + acesso.getUltimaMensagem());
						} else {
							// Reached only after executarSQL succeeded. The same statement then
							// runs again on c and is committed with it.
							c.createEddyStatement().executeUpdate(sql_update);
							System.out.println("EXERCICIO alterado");
						}
					}
					// Reached on both the update success and the update failure paths, as long as
					// no SQLException was thrown, so either way the finally block commits.
					gravado = true;

				} catch (SQLException e) {
					System.out.println("Erro ->" + e);
					e.printStackTrace();
					// Shows the error to the user. gravado is still false at this point, so the
					// finally block closes c without committing.
					Util.erro("Falha ao salvar exercício.", e.getMessage());
				} finally {
					// The commit depends only on gravado. The close runs in every case, so the
					// connection is released even after an error.
					if (gravado)
						c.commit();
					c.close();
				}
			} catch (Exception e) {
				// Catches anything the inner block let through, including failures of
				// novaTransacao, commit or close, and shows the same message as the SQL path.
				Util.erro("Falha ao salvar exercício.", e.getMessage());
			}
	}
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="componentes gerados pelo GUI Builder">

    private void initComponents() {

        jSplitPane1 = new JSplitPane();
        jScrollPane1 = new JScrollPane();
        // pnlCentro holds every data field. It becomes the scroll pane's view, and the constructor
        // registers it with setRoot.
        pnlCentro = new JPanel();
        jLabel3 = new JLabel();
        txtExercicio = new JTextField();
        labPortaria = new JLabel();
        txtPortaria = new JComboBox<>();
        jLabel22 = new JLabel();
        // txtLDO and txtLei receive the four-digit slash four-digit number mask below, and
        // txtDTlei and txtDTldo the date mask.
        txtLDO = new EddyFormattedTextField();
        txtLei = new EddyFormattedTextField();
        txtDTlei = new EddyFormattedTextField();
        jLabel24 = new JLabel();
        jLabel25 = new JLabel();
        txtDTldo = new EddyFormattedTextField();
        jLabel23 = new JLabel();
        txtAutDesp = new JTextField();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        txtAutDespCargo = new JTextField();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        txtContador = new JTextField();
        txtContadorCargo = new JTextField();
        txtTesoureiroCargo = new JTextField();
        txtTesoureiro = new JTextField();
        jLabel16 = new JLabel();
        txtAutPagto = new JTextField();
        txtAutPagtoCargo = new JTextField();
        jLabel19 = new JLabel();
        jLabel21 = new JLabel();
        txtAssinatura1 = new JTextField();
        txtAssinatura1Cargo = new JTextField();
        jLabel20 = new JLabel();
        txtAssinatura2Cargo = new JTextField();
        txtAssinatura2 = new JTextField();
        jLabel26 = new JLabel();
        jLabel27 = new JLabel();
        txtAssinatura3 = new JTextField();
        txtAssinatura3Cargo = new JTextField();
        jLabel18 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel28 = new JLabel();
        txtRespCompras = new JTextField();
        jLabel29 = new JLabel();
        txtContatoFornecedor = new JTextField();
        jLabel14 = new JLabel();
        jLabel30 = new JLabel();
        txtControle = new JTextField();
        jLabel31 = new JLabel();
        txtControleCargo = new JTextField();
        txtCargoSecEducacao = new JTextField();
        jLabel32 = new JLabel();
        txtSecEducacao = new JTextField();
        jLabel33 = new JLabel();
        jLabel15 = new JLabel();
        jLabel17 = new JLabel();
        jLabel34 = new JLabel();
        txtPresEducacaoCargo = new JTextField();
        jLabel35 = new JLabel();
        txtPresEducacao = new JTextField();
        jLabel36 = new JLabel();
        txtComprasContato1Nome = new JTextField();
        jLabel37 = new JLabel();
        txtComprasContato1Email = new JTextField();
        jLabel38 = new JLabel();
        txtComprasContato1Telefone = new JTextField();
        txtComprasContato2Nome = new JTextField();
        jLabel39 = new JLabel();
        jLabel40 = new JLabel();
        txtComprasContato2Email = new JTextField();
        jLabel41 = new JLabel();
        txtComprasContato2Telefone = new JTextField();
        jLabel42 = new JLabel();
        jLabel43 = new JLabel();
        txtTecContabil = new JTextField();
        txtTecContabilCargo = new JTextField();
        jLabel44 = new JLabel();
        txtRespProcess = new JTextField();
        txtRespProcessCargo = new JTextField();
        jLabel45 = new JLabel();
        txtPublicaReo = new JTextField();
        jLabel46 = new JLabel();
		jLabel47 = new JLabel();
		jLabel48 = new JLabel();
		txtComunicadoNumero = new JTextField();
		txtLeiAdiantamento = new JTextField();
		jLabel49 = new JLabel();
        chkOrcamentoAprov = new JCheckBox();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda1 = new EddyLinkLabel();

        // Whenever the form itself gains focus, it passes focus on to the exercise field.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }

        });
        // BorderLayout puts the scrolling field panel in the center and the button bar in the
        // south.
        setLayout(new BorderLayout());

        pnlCentro.setBackground(new Color(255, 255, 255));

        jLabel3.setFont(new Font("Dialog", 1, 11));
        jLabel3.setText("Exercício:");

        txtExercicio.setFont(new Font("Dialog", 1, 14));
        // Each data field is named after the database column its value belongs to. Here that is
        // ID_EXERCICIO, the column used in the EXERCICIO SQL and in unico's duplicate count.
        txtExercicio.setName("ID_EXERCICIO");
        txtExercicio.setPreferredSize(new Dimension(67, 21));

        labPortaria.setFont(new Font("Dialog", 0, 11));
        labPortaria.setText("Portaria:");

        txtPortaria.setFont(new Font("Dialog", 0, 11));
        txtPortaria.setName("ID_PORTARIA");

        jLabel22.setFont(new Font("Dialog", 0, 11));
        jLabel22.setText("Nº da lei:");

        txtLDO.setFont(new Font("Dialog", 0, 11));
        // Four digits, slash, four digits. The text is passed through Util.desmascarar with the
        // slash before it is written as NU_LDO, and likewise for NU_LEI below.
        txtLDO.setMask("####/####");
        txtLDO.setName("NU_LDO");
        txtLDO.setPreferredSize(new Dimension(67, 21));

        txtLei.setFont(new Font("Dialog", 0, 11));
        txtLei.setMask("####/####");
        txtLei.setName("NU_LEI");
        txtLei.setPreferredSize(new Dimension(67, 21));

        txtDTlei.setFont(new Font("Dialog", 0, 11));
        // Day/month/year mask. salvar passes this same mask back to Util.desmascarar when it
        // checks the date.
        txtDTlei.setMask("##/##/####");
        txtDTlei.setName("DT_LEI");
        txtDTlei.setPreferredSize(new Dimension(67, 21));

        jLabel24.setFont(new Font("Dialog", 0, 11));
        jLabel24.setText("Data lei:");

        jLabel25.setFont(new Font("Dialog", 0, 11));
        jLabel25.setText("Data LDO:");

        txtDTldo.setFont(new Font("Dialog", 0, 11));
        txtDTldo.setMask("##/##/####");
        txtDTldo.setName("DT_LDO");
        txtDTldo.setPreferredSize(new Dimension(67, 21));

        jLabel23.setFont(new Font("Dialog", 0, 11));
        jLabel23.setText("Nº LDO:");

        txtAutDesp.setFont(new Font("Dialog", 0, 11));
        txtAutDesp.setName("AUT_DESPESA");
        txtAutDesp.setPreferredSize(new Dimension(67, 21));

        jLabel10.setFont(new Font("Dialog", 0, 11));
        jLabel10.setText("Aut. Desp:");

        jLabel11.setFont(new Font("Dialog", 0, 11));
        jLabel11.setText("Nome:");

        txtAutDespCargo.setFont(new Font("Dialog", 0, 11));
        // Dark green text marks this one cargo field; no other text field here gets its own
        // foreground color.
        txtAutDespCargo.setForeground(new Color(0, 102, 0));
        txtAutDespCargo.setName("CARGO_DESPESA");
        txtAutDespCargo.setPreferredSize(new Dimension(67, 21));

        jLabel12.setFont(new Font("Dialog", 0, 11));
        jLabel12.setText("Cargo:");

        jLabel13.setFont(new Font("Dialog", 0, 11));
        jLabel13.setText("Contador:");

        txtContador.setFont(new Font("Dialog", 0, 11));
        txtContador.setName("CONTADOR");
        txtContador.setPreferredSize(new Dimension(67, 21));

        txtContadorCargo.setFont(new Font("Dialog", 0, 11));
        txtContadorCargo.setName("CARGO_CONTADOR");
        txtContadorCargo.setPreferredSize(new Dimension(67, 21));

        txtTesoureiroCargo.setFont(new Font("Dialog", 0, 11));
        txtTesoureiroCargo.setName("CARGO_TESOUREIRO");
        txtTesoureiroCargo.setPreferredSize(new Dimension(67, 21));

        txtTesoureiro.setFont(new Font("Dialog", 0, 11));
        txtTesoureiro.setName("TESOUREIRO");
        txtTesoureiro.setPreferredSize(new Dimension(67, 21));

        jLabel16.setFont(new Font("Dialog", 0, 11));
        jLabel16.setText("Tesoureiro:");

        txtAutPagto.setFont(new Font("Dialog", 0, 11));
        txtAutPagto.setName("AUT_PAGTO");
        txtAutPagto.setPreferredSize(new Dimension(67, 21));

        txtAutPagtoCargo.setFont(new Font("Dialog", 0, 11));
        txtAutPagtoCargo.setName("CARGO_PAGTO");
        txtAutPagtoCargo.setPreferredSize(new Dimension(67, 21));

        jLabel19.setFont(new Font("Dialog", 0, 11));
        jLabel19.setText("Nome:");

        jLabel21.setFont(new Font("Dialog", 0, 11));
        jLabel21.setText("Esquerdo:");

        txtAssinatura1.setFont(new Font("Dialog", 0, 11));
        txtAssinatura1.setName("ASSINATURA1");
        txtAssinatura1.setPreferredSize(new Dimension(67, 21));

        txtAssinatura1Cargo.setFont(new Font("Dialog", 0, 11));
        txtAssinatura1Cargo.setName("CARGO_ASSINA1");
        txtAssinatura1Cargo.setPreferredSize(new Dimension(67, 21));

        jLabel20.setFont(new Font("Dialog", 0, 11));
        jLabel20.setText("Cargo:");

        txtAssinatura2Cargo.setFont(new Font("Dialog", 0, 11));
        txtAssinatura2Cargo.setName("CARGO_ASSINA2");
        txtAssinatura2Cargo.setPreferredSize(new Dimension(67, 21));

        txtAssinatura2.setFont(new Font("Dialog", 0, 11));
        txtAssinatura2.setName("ASSINATURA2");
        txtAssinatura2.setPreferredSize(new Dimension(67, 21));

        jLabel26.setFont(new Font("Dialog", 0, 11));
        jLabel26.setText("Centro:");

        jLabel27.setFont(new Font("Dialog", 0, 11));
        jLabel27.setText("Direita (Prefeito):");

        txtAssinatura3.setFont(new Font("Dialog", 0, 11));
        txtAssinatura3.setName("ASSINATURA3");
        txtAssinatura3.setPreferredSize(new Dimension(67, 21));

        txtAssinatura3Cargo.setFont(new Font("Dialog", 0, 11));
        txtAssinatura3Cargo.setName("CARGO_ASSINA3");
        txtAssinatura3Cargo.setPreferredSize(new Dimension(67, 21));

        jLabel18.setFont(new Font("Dialog", 0, 11));
        jLabel18.setText("Aut. Pagto:");

        // Section headings use bold red text; jLabel17 and jLabel46 use teal instead, and jLabel42
        // keeps the default color.
        jLabel6.setFont(new Font("Dialog", 1, 11));
        jLabel6.setForeground(new Color(204, 0, 51));
        jLabel6.setText("Assinaturas no empenho");

        jLabel7.setFont(new Font("Dialog", 1, 11));
        jLabel7.setForeground(new Color(204, 0, 51));
        jLabel7.setText("Assinaturas no Balanço");

        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setForeground(new Color(204, 0, 51));
        jLabel8.setText("Responsável Setor de Compras");

        jLabel28.setFont(new Font("Dialog", 0, 11));
        jLabel28.setText("Responsável:");

        txtRespCompras.setFont(new Font("Dialog", 0, 11));
        txtRespCompras.setName("RESPONSAVEL_COMPRAS");
        txtRespCompras.setPreferredSize(new Dimension(67, 21));

        jLabel29.setFont(new Font("Dialog", 0, 11));
        jLabel29.setText("Contato Fornecedor:");

        txtContatoFornecedor.setFont(new Font("Dialog", 0, 11));
        txtContatoFornecedor.setName("CONTATO_FORNECEDOR");
        txtContatoFornecedor.setPreferredSize(new Dimension(67, 21));

        jLabel14.setFont(new Font("Dialog", 1, 11));
        jLabel14.setForeground(new Color(204, 0, 51));
        jLabel14.setText("Controle Interno");

        jLabel30.setFont(new Font("Dialog", 0, 11));
        jLabel30.setText("Nome:");

        txtControle.setFont(new Font("Dialog", 0, 11));
        txtControle.setName("CONTROLE");
        txtControle.setPreferredSize(new Dimension(67, 21));

        jLabel31.setFont(new Font("Dialog", 0, 11));
        jLabel31.setText("Cargo:");

        txtControleCargo.setFont(new Font("Dialog", 0, 11));
        txtControleCargo.setName("CARGO_CONTROLE");
        txtControleCargo.setPreferredSize(new Dimension(67, 21));

        txtCargoSecEducacao.setFont(new Font("Dialog", 0, 11));
        txtCargoSecEducacao.setName("cargo_sec_educacao");
        txtCargoSecEducacao.setPreferredSize(new Dimension(67, 21));

        jLabel32.setFont(new Font("Dialog", 0, 11));
        jLabel32.setText("Cargo:");

        txtSecEducacao.setFont(new Font("Dialog", 0, 11));
        txtSecEducacao.setName("sec_educacao");
        txtSecEducacao.setPreferredSize(new Dimension(67, 21));

        jLabel33.setFont(new Font("Dialog", 0, 11));
        jLabel33.setText("Nome:");

        jLabel15.setFont(new Font("Dialog", 1, 11));
        jLabel15.setForeground(new Color(204, 0, 51));
        jLabel15.setText("Secretario de Educação");

        jLabel17.setFont(new Font("Dialog", 1, 11));
        jLabel17.setForeground(new Color(0, 153, 153));
        jLabel17.setText("Presidente ou Membro do Conselho da Educação");

        jLabel34.setFont(new Font("Dialog", 0, 11));
        jLabel34.setText("Cargo:");

        txtPresEducacaoCargo.setFont(new Font("Dialog", 0, 11));
        txtPresEducacaoCargo.setName("cargo_pres_educacao");
        txtPresEducacaoCargo.setPreferredSize(new Dimension(67, 21));

        jLabel35.setFont(new Font("Dialog", 0, 11));
        jLabel35.setText("Nome:");

        txtPresEducacao.setFont(new Font("Dialog", 0, 11));
        txtPresEducacao.setName("pres_educacao");
        txtPresEducacao.setPreferredSize(new Dimension(67, 21));

        jLabel36.setFont(new Font("Dialog", 0, 11));
        jLabel36.setText("Nome:");

        txtComprasContato1Nome.setFont(new Font("Dialog", 0, 11));
        txtComprasContato1Nome.setName("COMPRAS_CONTATO1_NOME");
        txtComprasContato1Nome.setPreferredSize(new Dimension(67, 21));

        jLabel37.setFont(new Font("Dialog", 0, 11));
        jLabel37.setText("E-mail:");

        txtComprasContato1Email.setFont(new Font("Dialog", 0, 11));
        txtComprasContato1Email.setName("COMPRAS_CONTATO1_EMAIL");
        txtComprasContato1Email.setPreferredSize(new Dimension(67, 21));

        jLabel38.setFont(new Font("Dialog", 0, 11));
        jLabel38.setText("Telefone:");

        txtComprasContato1Telefone.setFont(new Font("Dialog", 0, 11));
        txtComprasContato1Telefone.setName("COMPRAS_CONTATO1_TELEFONE");
        txtComprasContato1Telefone.setPreferredSize(new Dimension(67, 21));

        txtComprasContato2Nome.setFont(new Font("Dialog", 0, 11));
        txtComprasContato2Nome.setName("COMPRAS_CONTATO2_NOME");
        txtComprasContato2Nome.setPreferredSize(new Dimension(67, 21));

        jLabel39.setFont(new Font("Dialog", 0, 11));
        jLabel39.setText("E-mail:");

        jLabel40.setFont(new Font("Dialog", 0, 11));
        jLabel40.setText("Nome:");

        txtComprasContato2Email.setFont(new Font("Dialog", 0, 11));
        txtComprasContato2Email.setName("COMPRAS_CONTATO2_EMAIL");
        txtComprasContato2Email.setPreferredSize(new Dimension(67, 21));

        jLabel41.setFont(new Font("Dialog", 0, 11));
        jLabel41.setText("Telefone:");

        txtComprasContato2Telefone.setFont(new Font("Dialog", 0, 11));
        txtComprasContato2Telefone.setName("COMPRAS_CONTATO2_TELEFONE");
        txtComprasContato2Telefone.setPreferredSize(new Dimension(67, 21));

        jLabel42.setFont(new Font("Dialog", 1, 11));
        jLabel42.setText("Contatos");

        jLabel43.setFont(new Font("Dialog", 0, 11));
        jLabel43.setText("Tec. Contabil:");

        txtTecContabil.setFont(new Font("Dialog", 0, 11));
        txtTecContabil.setName("TEC_CONTABIL");
        txtTecContabil.setPreferredSize(new Dimension(67, 21));

        txtTecContabilCargo.setFont(new Font("Dialog", 0, 11));
        txtTecContabilCargo.setName("CARGO_TEC_CONTABIL");
        txtTecContabilCargo.setPreferredSize(new Dimension(67, 21));

        jLabel44.setFont(new Font("Dialog", 0, 11));
        jLabel44.setText("Resp. Processamento:");

        txtRespProcess.setFont(new Font("Dialog", 0, 11));
        txtRespProcess.setName("RESP_PROCESS");
        txtRespProcess.setPreferredSize(new Dimension(67, 21));

        txtRespProcessCargo.setFont(new Font("Dialog", 0, 11));
        txtRespProcessCargo.setName("CARGO_RESP_PROCESS");
        txtRespProcessCargo.setPreferredSize(new Dimension(67, 21));

        jLabel45.setFont(new Font("Dialog", 0, 11));
        jLabel45.setText("Descrição do custo:");

        txtPublicaReo.setFont(new Font("Dialog", 0, 11));
        txtPublicaReo.setName("PUBLICA_REO");
        txtPublicaReo.setPreferredSize(new Dimension(67, 21));

        jLabel46.setFont(new Font("Dialog", 1, 11));
        jLabel46.setForeground(new Color(0, 153, 153));
        jLabel46.setText("Relatório de Execução Orçamentária");

        jLabel47.setFont(new Font("Dialog", 1, 11));
        jLabel47.setForeground(new Color(204, 0, 51));
        jLabel47.setText("Regime de Adiantamento (Parecer Controle Interno)");

        jLabel48.setFont(new Font("Dialog", 0, 11));
        jLabel48.setText("Número do Comunicado (SDG):");

        txtComunicadoNumero.setFont(new Font("Dialog", 0, 11));
        txtComunicadoNumero.setName("COMUNICADO_NUMERO");
        txtComunicadoNumero.setPreferredSize(new Dimension(67, 21));

        txtLeiAdiantamento.setFont(new Font("Dialog", 0, 11));
        txtLeiAdiantamento.setName("LEI_ADIANTAMENTO");
        txtLeiAdiantamento.setPreferredSize(new Dimension(67, 21));

        jLabel49.setFont(new Font("Dialog", 0, 11));
        jLabel49.setText("Lei Municipal Adiantamento:");

        // The near-white background sets the checkbox slightly apart from the pure white panel
        // behind it.
        chkOrcamentoAprov.setBackground(new Color(253, 251, 251));
        chkOrcamentoAprov.setText("ORÇAMENTO APROVADO PARA O EXERCÍCIO");
        chkOrcamentoAprov.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkOrcamentoAprovActionPerformed(evt);
            }
        });

        // Uses the org.jdesktop.layout GroupLayout, whose groups are built with add and
        // addPreferredGap and whose alignments are GroupLayout.LEADING, TRAILING and BASELINE.
        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        // Horizontal layout: a column of right-aligned captions, then fields that stretch to
        // Short.MAX_VALUE so they widen with the window. Name and cargo pairs sit in two
        // stretching columns side by side. The law, LDO and checkbox row uses fixed widths: 70 for
        // the numbers, 80 for the dates and 350 for the checkbox. A second block places the
        // section headings and the adiantamento, education and REO fields.
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                                .add(152, 152, 152)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(GroupLayout.TRAILING, jLabel30)
                                    .add(GroupLayout.TRAILING, jLabel31)))
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(11, 11, 11)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(jLabel29)
                                        .add(jLabel28))
                                    .add(pnlCentroLayout.createSequentialGroup()
                                        .add(54, 54, 54)
                                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                            .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                                                .add(jLabel40)
                                                .add(jLabel39)
                                                .add(jLabel41))
                                            .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                                                .add(jLabel36)
                                                .add(jLabel37)
                                                .add(jLabel38)))))
                                .add(9, 9, 9)))
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                            .add(pnlCentroLayout.createSequentialGroup()
                                                .add(38, 38, 38)
                                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                                    .add(GroupLayout.TRAILING, jLabel27)
                                                    .add(GroupLayout.TRAILING, jLabel26)
                                                    .add(GroupLayout.TRAILING, jLabel21)))
                                            .add(GroupLayout.TRAILING, jLabel10))
                                        .add(GroupLayout.TRAILING, jLabel13))
                                    .add(GroupLayout.TRAILING, jLabel16))
                                .add(GroupLayout.TRAILING, jLabel18))
                            .add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(jLabel43)))
                        .add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(jLabel44)))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel3)
                            .add(labPortaria))
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtPortaria, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                            .add(txtExercicio, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtControle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtComprasContato2Nome, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtComprasContato1Email, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtComprasContato1Nome, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtContatoFornecedor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.TRAILING, txtRespCompras, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtComprasContato2Email, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtControleCargo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(txtAssinatura2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtAssinatura1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(pnlCentroLayout.createSequentialGroup()
                                        .add(jLabel19, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                        .add(0, 0, Short.MAX_VALUE))
                                    .add(txtAssinatura3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(txtAssinatura3Cargo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(pnlCentroLayout.createSequentialGroup()
                                        .add(jLabel20)
                                        .add(0, 0, Short.MAX_VALUE))
                                    .add(txtAssinatura1Cargo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtAssinatura2Cargo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .add(txtComprasContato2Telefone, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE)
                            .add(txtComprasContato1Telefone, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(jLabel22)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtLei, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel24)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtDTlei, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel23)
                                .add(8, 8, 8)
                                .add(txtLDO, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .add(15, 15, 15)
                                .add(jLabel25)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtDTldo, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(chkOrcamentoAprov, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap())
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtContador, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtTesoureiro, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtAutPagto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtTecContabil, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtRespProcess, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtAutDesp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(jLabel11, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE)))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                                .add(txtRespProcessCargo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(txtTecContabilCargo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(GroupLayout.LEADING, txtAutPagtoCargo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(GroupLayout.LEADING, txtTesoureiroCargo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(GroupLayout.LEADING, txtContadorCargo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(txtAutDespCargo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(jLabel12))
                        .add(14, 14, 14))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(jLabel42)
                        .add(0, 0, Short.MAX_VALUE))))
            .add(pnlCentroLayout.createSequentialGroup()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(11, 11, 11)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel14)
                                    .add(jLabel7)
                                    .add(jLabel8)))
                            .add(pnlCentroLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(jLabel6)))
                        .add(0, 0, Short.MAX_VALUE))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(jLabel48)
                                    .add(jLabel49))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(GroupLayout.TRAILING, txtLeiAdiantamento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtComunicadoNumero, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel15)
                                    .add(jLabel47, GroupLayout.PREFERRED_SIZE, 403, GroupLayout.PREFERRED_SIZE)
                                    .add(pnlCentroLayout.createSequentialGroup()
                                        .add(1, 1, 1)
                                        .add(jLabel46, GroupLayout.PREFERRED_SIZE, 288, GroupLayout.PREFERRED_SIZE))
                                    .add(jLabel17, GroupLayout.PREFERRED_SIZE, 322, GroupLayout.PREFERRED_SIZE))
                                .add(0, 0, Short.MAX_VALUE))
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(65, 65, 65)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(jLabel33)
                                    .add(jLabel32)
                                    .add(jLabel35)
                                    .add(jLabel34)
                                    .add(jLabel45))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(txtPublicaReo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(GroupLayout.TRAILING, txtPresEducacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(GroupLayout.TRAILING, txtCargoSecEducacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtSecEducacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtPresEducacaoCargo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))))
                .addContainerGap())
        );
        // Vertical layout: the exercise row starts 10 pixels from the top and the portaria, law
        // and LDO row 41 pixels down. After that, each caption-field row is 26 pixels high,
        // separated by preferred gaps, in the order the sections appear on screen.
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtExercicio, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel3)))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(41, 41, 41)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabel23)
                                .add(txtLDO, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                            .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabel25)
                                .add(txtDTldo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                .add(chkOrcamentoAprov))
                            .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(txtPortaria, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                .add(labPortaria)
                                .add(jLabel22)
                                .add(txtLei, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel24)
                                .add(txtDTlei, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))))
                .add(11, 11, 11)
                .add(jLabel6)
                .add(5, 5, 5)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel11)
                    .add(jLabel12))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtAutDesp, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(txtAutDespCargo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel10))
                .add(9, 9, 9)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtContador, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(txtContadorCargo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel13))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtTesoureiro, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(txtTesoureiroCargo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel16))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtAutPagto, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(txtAutPagtoCargo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel18))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtTecContabil, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(txtTecContabilCargo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel43))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtRespProcess, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(txtRespProcessCargo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel44))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel7)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel19)
                    .add(jLabel20))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtAssinatura1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(txtAssinatura1Cargo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel21))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtAssinatura2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(txtAssinatura2Cargo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel26))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel27)
                    .add(txtAssinatura3Cargo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(txtAssinatura3, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtRespCompras, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel28))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtContatoFornecedor, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel29))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel42)
                .add(7, 7, 7)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtComprasContato1Nome, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel36))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtComprasContato1Email, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel37))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtComprasContato1Telefone, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel38))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtComprasContato2Nome, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel40))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtComprasContato2Email, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel39))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtComprasContato2Telefone, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel41))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel14)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtControle, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel30))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtControleCargo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel31))
                .addPreferredGap(LayoutStyle.UNRELATED)
				.add(jLabel47)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
					.add(txtComunicadoNumero, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
					.add(jLabel48))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
					.add(txtLeiAdiantamento, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
					.add(jLabel49))
				.addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel15)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtSecEducacao, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel33))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCargoSecEducacao, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel32))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel17)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtPresEducacao, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel35))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtPresEducacaoCargo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel34))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel46)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtPublicaReo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel45))
                .addContainerGap())
        );

        // The field panel is shown through jScrollPane1, so rows beyond the visible height are
        // reached by scrolling.
        jScrollPane1.setViewportView(pnlCentro);

        add(jScrollPane1, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", 0, 12));
        btnSalvar.setMnemonic('O');
        btnSalvar.setText("Salvar & Fechar");
        // Salvar & Fechar: stores the record, writes EXERCICIO and closes the form.
        btnSalvar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", 0, 12));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        // The help icon is loaded from the classpath resource /img/ajuda_16.png.
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", 0, 11));
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        // A click on the label opens the help page through labAjuda1MouseClicked.
        labAjuda1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        // Buttons line up on the left as Salvar & Novo, Salvar & Fechar, Cancelar. A stretchable
        // gap of at least 491 pixels pushes the help link to the right edge, and the separator
        // spans the full width.
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 894, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 491, Short.MAX_VALUE)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // A 2-pixel separator on top, then the buttons and the help link on a shared baseline,
        // with any spare height left below.
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnIncluir)
                    .add(btnSalvar)
                    .add(btnCancelar)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The button bar stays fixed below the scrolling fields, outside the scroll pane.
        add(pnlBaixo, BorderLayout.SOUTH);
    }

    /**
     * Passes focus from the form to the exercise field.
     */
    private void formFocusGained(FocusEvent evt) {
		txtExercicio.requestFocus();
    }

    /**
     * Salvar & Novo: aplicar, inherited from ModeloCadastro, stores the record. On success
     * novoRegistro writes EXERCICIO and clears the form for the next exercise, and the form stays
     * open.
     */
    private void btnIncluirActionPerformed(ActionEvent evt) {
		_novoRegistro = true;
		if (aplicar()) {
			novoRegistro();
		} else {
			// A failed aplicar shows a dialog only when the superclass left an error message; with
			// a null message nothing is shown here.
			if (getUltimaMsgErro() != null)
				Util.erro("Falha ao salvar.", getUltimaMsgErro());
		}
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
		// Closes without saving; fechar still runs the callback if one is set.
		fechar();
    }

    /**
     * Same sequence as Salvar & Novo, followed by fechar.
     */
    private void btnSalvarActionPerformed(ActionEvent evt) {
		_novoRegistro = false;
		if (aplicar()) {
			novoRegistro();
			// Runs after novoRegistro, so the fields are already blank when the form closes and
			// the callback fires.
			fechar();
		} else {
			if (getUltimaMsgErro() != null)
				Util.erro("Falha ao salvar.", getUltimaMsgErro());
		}
    }

    private void labAjuda1MouseClicked(MouseEvent evt) {
		// Opens this form's help page through Util.abrirURL.
		Util.abrirURL("http://ajuda.example/helpwiki/index.php/Comum/Abertura de Exercício");
    }

    /**
     * Does nothing on click; the checkbox state is read only when novoRegistroExercicio builds its
     * SQL.
     */
    private void chkOrcamentoAprovActionPerformed(ActionEvent evt) {

	}
    // </editor-fold>

	protected void antesInserir() {
	}

	/**
	 * This hook and the other before/after hooks beside it add no behaviour.
	 */
	protected void aposInserir() {
	}

	protected void antesAlterar() {
	}

	protected void aposAlterar() {
	}

	/**
	 * Returns a single extra column for inserts, ID_ORGAO set to id_orgao, a value that has no
	 * field on the form.
	 */
	protected CampoValor[] camposExtrasInserir() {
		CampoValor[] out = null;
		out = new CampoValor[1];
		out[0] = new CampoValor();
		out[0].setCampoValor("ID_ORGAO", id_orgao);
		return out;
	}

	protected CampoValor[] camposExtrasSalvar() {
		// No extra columns when saving; the result is null rather than an empty array.
		return null;
	}

	/**
	 * Reports whether the typed exercise may be stored. Example: editing the row whose key at
	 * index 1 is 15, leaving 15 in place skips the query and returns true. Typing 16 counts
	 * CONTABIL_ASSINATURAS rows with ID_EXERCICIO = 16 and returns true only if there are none.
	 * The count filters on ID_EXERCICIO alone.
	 */
	public boolean unico() {
		boolean out = false;
		// val serves both as the value compared with the stored key and as the literal placed in
		// the count condition, formatted as an integer for the database type from getSgbd.
		String val = Util.formatarValor(Types.INTEGER, txtExercicio.getText(),
		acesso.getSgbd());

		boolean verificar;
		// A new record is always checked, since it has no stored key to compare with.
		if (isInsercao()) {
			verificar = true;
		} else {
			// Plain string comparison: the stored key must equal val exactly, so any textual
			// difference makes the check run.
			if (! chave_valor[1].equals(val)) {
				verificar = true;
			} else {
				verificar = false;
			}
		}

		if (verificar) {
			// The exercise counts as unique only when the count is exactly zero.
			int c = acesso.nItens("CONTABIL_ASSINATURAS", "ID_EXERCICIO = " + val);
			out = c == 0;
		} else {
			out = true;
		}

		return out;
	}

	/**
	 * Validates the form: both dates must be non-blank and free of 00000000 after unmasking, and
	 * every field in pnlCentro must be filled. All three checks run even after one fails, so the
	 * user may see up to three warnings in a row. The result is false if any of them failed.
	 */
	protected boolean salvar() {
		boolean out = true;

		// Unmasks with the field's own mask and trims. A blank result, or one containing 00000000,
		// is rejected.
		if (Util.desmascarar(txtDTlei.getMask(), txtDTlei.getText()).trim().
				isEmpty() || Util.desmascarar(txtDTlei.getMask(),
				txtDTlei.getText()).trim().contains("00000000")) {

			JOptionPane.showMessageDialog(this,
			"Informe uma data de lei válida!", "Atenção", JOptionPane.WARNING_MESSAGE);
			out = false;
		}

		// Same rule as the law date, applied to the LDO date with its own warning.
		if (Util.desmascarar(txtDTldo.getMask(), txtDTldo.getText()).trim().
				isEmpty() || Util.desmascarar(txtDTldo.getMask(),
                                txtDTldo.getText()).trim().contains("00000000")) {

			JOptionPane.showMessageDialog(this,
			"Informe uma data LDO válida!", "Atenção", JOptionPane.WARNING_MESSAGE);
			out = false;
		}

		if (! Util.todosCamposPreenchidos(pnlCentro, acesso.getSgbd())) {

			JOptionPane.showMessageDialog(this,
			"Todos os campos devem estar preenchidos!", "Atenção", JOptionPane.WARNING_MESSAGE);
			out = false;
		}

		// out starts true and each failed check only sets it to false, so there is no early
		// return.
		return out;
	}
}
