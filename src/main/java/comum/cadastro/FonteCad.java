/*
 * Provides a form panel that creates or edits one row of CONTABIL_RECURSO, holding a numeric code
 * (ID_RECURSO) and a description (NOME). Which constructor is used sets the mode: without keys the
 * form starts empty in insert mode, and with keys it first loads the matching row into the fields.
 * Saving goes through aplicar, which validates with salvar and unico. It then builds an INSERT or
 * UPDATE from the components of pnlCorpo, each named after its column, plus hidden extra fields.
 * Closing runs the callback, removes the panel from its parent and asks the owning Fonte to show
 * its panel again.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoInvisivel;
import componente.CampoValor;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class FonteCad extends javax.swing.JPanel
{

    /**
     * Table read and written by every query this form builds.
     */
    private String tabela = "CONTABIL_RECURSO";
    /**
     * Key columns; exibirDadosItem and alterar pair them by index with chave_primaria_valor, so
     * both arrays must have the same length.
     */
    private String[] chave_primaria =
	{
	    "ID_RECURSO"
	};
    private Acesso acesso;
    /**
     * True for insert, false for edit; aplicar dispatches on it, and a successful "Salvar & Novo"
     * sets it back to true.
     */
    private boolean insercao;
    private Callback callback;
    /**
     * Set by the two save buttons before aplicar: false closes the form after a successful save,
     * true clears the fields so another record can be typed.
     */
    private boolean novoRegistro;
    /**
     * Owner asked to show its own panel again once this form closes; may be null.
     */
    private Fonte pai;

    /**
     * Returns true when the typed code can be saved without duplicating a key. In insert mode it
     * always counts rows with that code. In edit mode it counts only when the code differs from
     * the key the record was loaded with, so a row keeping its own code is not flagged as a
     * duplicate of itself. Example: editing a row loaded with key K, a code equal to K returns
     * true with no query, and any other code returns true only when no row has it.
     */
    public boolean unico()
    {
	boolean out = false;
	//////////////////////////////////////////////
	//1o passo: determinar se é para verificar 
	//a unicidade dos dados ou não
	////////////////////////////////////////////////
	String val = Util.quotarStr(txtCodigo.getText());
	boolean verificar;
	if (insercao)
	{
	    verificar = true;
	}
	else
	{
	    //processo de alteracao
	    //verifica o valor do campo principal
	    //se o valor inicial e final forem iguais
	    //não faz a verificacao
	    if (!chave_primaria_valor[0].equals(val))
	    {
		verificar = true;
	    }
	    else
	    {
		verificar = false;
	    }
	}

	/////////////////////////////////////////////////
	//2o passo: se necessario, verificar a unicidade
	/////////////////////////////////////////////
	if (verificar)
	{
	    // The code is free only when no existing row has it.
	    int n = acesso.nItens(tabela, "ID_RECURSO = " + val);
	    out = (n == 0);
	}
	else
	{
	    out = true;
	}
	return out;
    }

    /**
     * Validates the form and returns false after the first failed rule, showing one warning for
     * it: duplicate code first, then empty code, then empty description. Nothing is written here;
     * inserir and alterar call it before building their SQL.
     */
    public boolean salvar()
    //retorna true se os dados forem validos, false caso contrario
    {
	boolean out = true;

	if (!unico())
	{
	    JOptionPane.showMessageDialog(this,
		"Essa fonte já está cadastrada!!",
		"Atenção",
		JOptionPane.WARNING_MESSAGE);
	    out = false;

	}
	else if (txtCodigo.getText().length() == 0)
	{
	    JOptionPane.showMessageDialog(this,
		"É necessário digitar um código para a fonte!",
		"Atenção",
		JOptionPane.WARNING_MESSAGE);
	    out = false;
	}
	else if (txtNome.getText().length() == 0)
	{
	    JOptionPane.showMessageDialog(this,
		"É necessário digitar uma descrição para a fonte!",
		"Atenção",
		JOptionPane.WARNING_MESSAGE);
	    out = false;
	}

	return out;
    }

    /**
     * Columns written only on insert: NIVEL fixed at 0, the level the FonteRecurso grid filters
     * on, and COMP_CADASTRO taken from the current competence read through acesso.
     */
    private CampoValor[] camposExtrasInserir()
    {
	CampoValor[] out = null;
	// -- Incluir nivel --
	
	out = new CampoValor[2];
	out[0] = new CampoValor();
	out[0].setCampoValor("NIVEL", "0");

	out[1] = new CampoValor();
	out[1].setCampoValor("COMP_CADASTRO", String.valueOf(comum.Funcao.getCompetenciaHoje(acesso)));
	
	return out;
    }

    /**
     * Columns written on both insert and update; null means there are none, which
     * processarCamposExtras accepts.
     */
    private CampoValor[] camposExtrasSalvar()
    {
	CampoValor[] out = null;
	return out;
    }

    /**
     * Called by both constructors before any record is loaded.
     */
    private void preencherCombo()
    {
    }

    /**
     * Called by alterar after validation and before the UPDATE values are collected.
     */
    private void antesAlterar()
    {
    }

    /**
     * Called by inserir after the hidden fields are added and before the INSERT values are
     * collected.
     */
    private void antesInserir()
    {
    }

    /**
     * Called by alterar only after the UPDATE succeeded and the form was closed or cleared.
     */
    private void depoisAlterar()
    {
    }

    /**
     * Called by inserir only after the INSERT succeeded and the form was closed or cleared.
     */
    private void depoisInserir()
    {
    }

    /**
     * Called last by the edit constructor, after exibirDadosItem has filled the fields.
     */
    private void aoExibirAlterar()
    {
    }

    /**
     * Called last by the insert constructor.
     */
    private void aoExibirInserir()
    {
    }

    //////////////////////////////////////
    //    CONFIGURAÇÕES DO TECLADO
    /////////////////////////////////////////////
    private class EventoF3 extends AbstractAction
    {

	public void actionPerformed(ActionEvent e)
	{
	}
    }

    private class EventoF4 extends AbstractAction
    {

	public void actionPerformed(ActionEvent e)
	{
	}
    }

    private class EventoF5 extends AbstractAction
    {

	public void actionPerformed(ActionEvent e)
	{
	    // F5 closes without saving, taking the same path as the Cancelar button.
	    fechar();
	}
    }

    private class EventoF6 extends AbstractAction
    {

	public void actionPerformed(ActionEvent e)
	{
	    // F6 saves in the current mode; novoRegistro keeps whatever the last button click left in
	    // it, and it is false until a button is used.
	    aplicar();
	}
    }

    private class EventoF12 extends AbstractAction
    {

	public void actionPerformed(ActionEvent e)
	{
	}
    }

    private class EventoENTER extends AbstractAction
    {

	public void actionPerformed(ActionEvent e)
	{
	}
    }
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    /**
     * Key values of the record being edited, in chave_primaria order; they are concatenated into
     * SQL as given, so each must already be a literal. Null in insert mode.
     */
    private String[] chave_primaria_valor;

    /**
     * Binds F3, F4, F5, F6, F12 and ENTER on pnlCorpo in all three input maps, so each key fires
     * whether focus is on the panel, on a field inside it, or anywhere in its window. Must run
     * after initComponents, which creates pnlCorpo.
     */
    private void configurarAtalhos()
    {
	pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
	pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
	pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
	pnlCorpo.getActionMap().put("F3", evF3);

	pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
	pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
	pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
	pnlCorpo.getActionMap().put("F4", evF4);

	pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
	pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
	pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
	pnlCorpo.getActionMap().put("F5", evF5);

	pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
	pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
	pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
	pnlCorpo.getActionMap().put("F6", evF6);

	pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
	pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
	pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
	pnlCorpo.getActionMap().put("F12", evF12);

	pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
	pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
	pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
	pnlCorpo.getActionMap().put("ENTER", evENTER);
    }

    /**
     * Insert mode: no key values are stored and no record is loaded.
     */
    public FonteCad(Fonte pai, Callback callback, Acesso acesso)
    {
	initComponents();
	configurarAtalhos();
	this.pai = pai;
	this.acesso = acesso;
	insercao = true;
	this.callback = callback;
	preencherCombo();
	aoExibirInserir();
    }

    /**
     * Edit mode: the keys must be stored before exibirDadosItem, which builds its WHERE clause
     * from them.
     */
    public FonteCad(Fonte pai, Callback callback, Acesso acesso, String[] chaves)
    {
	initComponents();
	configurarAtalhos();
	this.pai = pai;
	this.acesso = acesso;
	insercao = false;
	this.callback = callback;
	chave_primaria_valor = chaves;
	preencherCombo();
	exibirDadosItem();
	aoExibirAlterar();
    }

    /**
     * Hides the panel and detaches it from its container; this is the panel's own method, not the
     * Window one.
     */
    private void dispose()
    {
	setVisible(false);
	if (getParent() != null)
	{
	    getParent().remove(this);
	}
    }

    /**
     * Loads the record named by chave_primaria_valor into the fields of pnlCorpo. The SELECT list
     * comes from the names of the panel's components, and the WHERE clause pairs each key column
     * with its value, joined with AND. For example, with one key value v it reads SELECT <field
     * names> FROM CONTABIL_RECURSO WHERE ID_RECURSO = v. A key-count mismatch, a match count other
     * than one, or a read error shows an error and disposes the panel.
     */
    private void exibirDadosItem()
    {
	if (chave_primaria_valor.length != chave_primaria.length)
	{
	    JOptionPane.showMessageDialog(this,
		"Falha ao alterar. Número de chaves e valores não conferem!",
		"Erro",
		JOptionPane.ERROR_MESSAGE);
	    dispose();
	}
	else
	{

	    String select = Util.colocarVirgula(Util.obterCampos_nomes(pnlCorpo));
	    select = "SELECT " + select;
	    Vector itens = new Vector();
	    for (int i = 0; i < chave_primaria.length; i++)
	    {
		itens.add(chave_primaria[i] + " = " + chave_primaria_valor[i]);
	    }
	    String where = Util.colocarAnd(itens);
	    String sql = select + " FROM " + tabela + " WHERE " + where;
	    System.out.println("SQL para buscar item: " + Util.quotarStr(sql));
	    // Counting before reading means a missing or repeated key is reported instead of filling
	    // the form from an arbitrary row.
	    int n = acesso.nItens(tabela, where);
	    if (n != 1)
	    {
		JOptionPane.showMessageDialog(this,
		    "Itens encontrados: " + n + ". Um item único era esperado.",
		    "Erro",
		    JOptionPane.ERROR_MESSAGE);
		dispose();
	    }
	    else
	    {
		ResultSet qry = acesso.getQuery(sql);
		try
		{
		    // Moves to the single row the count confirmed, before the fields are filled from it.
		    qry.next();
		    Util.inserirCampos_valores(pnlCorpo, qry);
		}
		catch (Exception e)
		{
		    JOptionPane.showMessageDialog(this,
			"Não foi possível extrair os valores da tabela. Detalhes: " + e,
			"Erro",
			JOptionPane.ERROR_MESSAGE);
		    dispose();
		}
	    }
	}
    }

    /**
     * Returns true only when the write succeeded; btnIncluirActionPerformed depends on this
     * result.
     */
    private boolean aplicar()
    {
	if (insercao)
	{
	    return inserir();
	}
	else
	{
	    return alterar();
	}
    }

    /**
     * Validates, adds the insert-only and shared hidden fields to pnlCorpo, then builds an INSERT
     * from all named components of the panel. The hidden fields are added only after salvar
     * passes, so rejected input leaves the panel unchanged. On success it either closes the form
     * or clears it for another entry, depending on novoRegistro.
     */
    private boolean inserir()
    {
	boolean out = false;

	// This full-table query is handed to obterCampos_valores together with the database type when
	// the column values are collected.
	ResultSet qry = acesso.getQuery("SELECT * FROM " + tabela);
	if (salvar())
	{

	    processarCamposExtras(camposExtrasInserir());
	    processarCamposExtras(camposExtrasSalvar());
	    antesInserir();
	    Vector campos_valores = Util.obterCampos_valores(pnlCorpo, qry, acesso.getSgbd());
	    String sql = Util.montarInsert(campos_valores, tabela);
	    System.out.println("SQL da insercao: " + Util.quotarStr(sql));
	    if (!acesso.executarSQL(sql))
	    {
		JOptionPane.showMessageDialog(this,
		    "Falha ao salvar!",
		    "Erro",
		    JOptionPane.ERROR_MESSAGE);
	    }
	    else
	    {
		if (!novoRegistro)
		{
		    fechar();
		}
		else
		{
		    Util.limparCampos(pnlCorpo);
		    // After clearing, focus goes to the description field rather than the code.
		    txtNome.requestFocus();
		}

		out = true;
		depoisInserir();
	    }
	}
	return out;
    }

    /**
     * Validates and writes an UPDATE limited to the key values the record was loaded with, so a
     * changed code field renames that row instead of touching the row that has the new code.
     * Unlike inserir it adds only the shared extra fields, not NIVEL or COMP_CADASTRO.
     */
    private boolean alterar()
    {
	boolean out = false;
	ResultSet qry = acesso.getQuery("SELECT * FROM " + tabela);
	Vector itens = new Vector();
	for (int i = 0; i < chave_primaria.length; i++)
	{
	    itens.add(chave_primaria[i] + " = " + chave_primaria_valor[i]);
	}
	String where = Util.colocarAnd(itens);
	if (salvar())
	{
	    processarCamposExtras(camposExtrasSalvar());
	    antesAlterar();
	    Vector campos_valores = Util.obterCampos_valores(pnlCorpo, qry, acesso.getSgbd());
	    String sql = Util.montarUpdate(campos_valores, tabela, where);
	    System.out.println("SQL da alteracao: " + Util.quotarStr(sql));
	    if (!acesso.executarSQL(sql))
	    {
		JOptionPane.showMessageDialog(this,
		    "Falha ao salvar!",
		    "Erro",
		    JOptionPane.ERROR_MESSAGE);
	    }
	    else
	    {
		if (!novoRegistro)
		{
		    fechar();
		}
		else
		{
		    // After an edit saved with "Salvar & Novo", btnIncluirActionPerformed switches the
		    // cleared form to insert mode.
		    Util.limparCampos(pnlCorpo);
		    txtNome.requestFocus();
		}

		out = true;
		depoisAlterar();
	    }
	}
	return out;
    }

    /**
     * Runs the callback before removing the panel, then asks the owner to show its panel; both
     * callback and owner may be null.
     */
    private void fechar()
    {
	if (callback != null)
	{
	    callback.acao();
	}
	dispose();
	if (pai != null)
	{
	    pai.exibirPanel();
	}
    }

    /**
     * Turns each column/value pair into a hidden component named after the column and adds it to
     * pnlCorpo, the panel whose components inserir and alterar read to build the SQL. Null input
     * adds nothing.
     */
    private void processarCamposExtras(CampoValor[] extras)
    {
	if (extras != null)
	{
	    CampoInvisivel[] invisiveis = new CampoInvisivel[extras.length];
	    for (int i = 0; i < invisiveis.length; i++)
	    {
		invisiveis[i] = new CampoInvisivel();
		invisiveis[i].setInfo(extras[i].getValor());
		invisiveis[i].setName(extras[i].getCampo());
		pnlCorpo.add(invisiveis[i]);
	    }
	}
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        txtNome = new JTextField();
        txtCodigo = new EddyNumericField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda1 = new EddyLinkLabel();

        addFocusListener(new FocusAdapter()
            {
                public void focusGained(FocusEvent evt)
                {
                    formFocusGained(evt);
                }
            });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setText("Dados da Fonte");

        jSeparator6.setBackground(new Color(238, 238, 238));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(344, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));
        pnlCorpo.setOpaque(false);

        jLabel15.setFont(new Font("Dialog", 0, 11));
        jLabel15.setText("Número:");

        jLabel16.setFont(new Font("Dialog", 0, 11));
        jLabel16.setText("Descrição:");

        txtNome.setFont(new Font("Dialog", 0, 11));
        // The component name is the column name; exibirDadosItem selects columns by these names.
        txtNome.setName("NOME");
        txtNome.setPreferredSize(new Dimension(69, 21));

        txtCodigo.setDecimalFormat("");
        txtCodigo.setFont(new Font("Dialog", 0, 11));
        // Only integers may be typed, since the code goes unquoted-by-user into unico's comparison
        // and the WHERE clause.
        txtCodigo.setIntegerOnly(true);
        // Named after the key column so it is read and written along with the other fields.
        txtCodigo.setName("ID_RECURSO");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtNome, GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel15)
                            .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel16))
                        .add(330, 330, 330))))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel15)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel16)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(22, Short.MAX_VALUE))
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", 0, 11));
        btnSalvar.setMnemonic('F');
        // Saves and closes: btnSalvarActionPerformed clears novoRegistro before saving.
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    btnSalvarActionPerformed(evt);
                }
            });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    btnCancelarActionPerformed(evt);
                }
            });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", 0, 11));
        btnIncluir.setMnemonic('O');
        // Saves and keeps the form open for another record.
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    btnIncluirActionPerformed(evt);
                }
            });

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", 0, 11));
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent evt)
                {
                    labAjuda1MouseClicked(evt);
                }
            });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 34, Short.MAX_VALUE)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar)
                    .add(btnIncluir)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlBaixo, BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Passes focus from the panel to the code field.
     */
    private void formFocusGained(FocusEvent evt)//GEN-FIRST:event_formFocusGained
    {//GEN-HEADEREND:event_formFocusGained
	txtCodigo.requestFocus();
    }//GEN-LAST:event_formFocusGained

    /**
     * Asks for the form to be cleared after saving. When the save succeeds the form turns to
     * insert mode, so an edit followed by this button leaves an empty form for a new record.
     */
    private void btnIncluirActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnIncluirActionPerformed
    {//GEN-HEADEREND:event_btnIncluirActionPerformed
	novoRegistro = true;
	if (aplicar())
	{
	    insercao = true;
	}
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCancelarActionPerformed
    {//GEN-HEADEREND:event_btnCancelarActionPerformed
	fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Closes the form only after a successful save; on failure it stays open with the warning
     * shown.
     */
    private void btnSalvarActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnSalvarActionPerformed
    {//GEN-HEADEREND:event_btnSalvarActionPerformed
	novoRegistro = false;
	aplicar();
    }//GEN-LAST:event_btnSalvarActionPerformed

    private void labAjuda1MouseClicked(MouseEvent evt)//GEN-FIRST:event_labAjuda1MouseClicked
    {//GEN-HEADEREND:event_labAjuda1MouseClicked
	// Opens the help page for this form through Util.
	Util.abrirURL("http://ajuda.example/helpwiki/index.php/Comum/Cadastro de Fontes");
    }//GEN-LAST:event_labAjuda1MouseClicked

    // Variables declaration//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel8;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    public EddyLinkLabel labAjuda1;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private EddyNumericField txtCodigo;
    private JTextField txtNome;
    // End of variables declaration//GEN-END:variables
}
