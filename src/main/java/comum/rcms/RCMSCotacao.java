/*
 * Shows one ItemFornecedor row per requisition item in a vertical scrolling list, with a read-only
 * global total and a link for importing one supplier's prices from an .xls sheet.
 * exibirItensFornecedores builds the rows from the item order it is given and keys them in
 * itensFornecedores by ID_REGRCMS. It reuses the existing rows unless atualizarCotacao is set or
 * the row count no longer matches the item table. Totals, balance-check settings and the fund
 * balance are applied by walking the children of pnlItemFornecedor. Winners can also be re-judged,
 * or set automatically when there are fewer than two suppliers, through temporary rows that are
 * never shown. A spreadsheet import writes values through such rows and then forces a full
 * rebuild.
 */
package comum.rcms;

import componente.Callback;
import componente.EddyDataSource;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import comum.consulta.DlgFornecedor;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Reads its database access, identifiers and option flags from the owning RCMSCad and calls back
 * into it for totals and balances.
 */
public class RCMSCotacao extends javax.swing.JPanel
{
	
	/**
	 * Owning form; supplies acesso, the RCMS keys, the item table and the saldo callbacks used
	 * throughout.
	 */
	private final RCMSCad rcms;
	/**
	 * Flag that marks the displayed rows as stale. atualizarCotacao() and the import set it, and
	 * exibirItensFornecedores clears it before rebuilding.
	 */
	private boolean atualizarCotacao;
	/**
	 * Fixed at construction and passed to every ItemFornecedor created here.
	 */
	private final boolean arredondarItens;
	/**
	 * Kept so that rows built later get the current setting; the setter also pushes it to the rows
	 * that already exist.
	 */
	private boolean verificarSaldo;
	private boolean isInsercao;
	/**
	 * Last balance given to atualizaSaldoFichaCotacoes; calculaSaldoFichaInsercao sends it on
	 * again, and it is 0.0 until that method is first called.
	 */
	private double saldo_ficha;
	
	//Método construtor
	public RCMSCotacao(RCMSCad rcms, boolean arredondarItens)
	{
            this.rcms = rcms;
            initComponents();
            this.arredondarItens = arredondarItens;
            // Each wheel notch or arrow click moves the list 17 pixels instead of the scroll bar's
            // default step.
            scrlItemFornecedor.getVerticalScrollBar().setUnitIncrement(17);
	}
        
	/**
	 * Its size is compared with the item table's row count to decide whether the shown rows can be
	 * reused, so it must be filled and cleared together with pnlItemFornecedor.
	 */
	HashMap<Integer, ItemFornecedor> itensFornecedores = new HashMap<>();

	//Método para limpar os itens de fornecedores
	private void limparItensFornecedores()
	{
		// Both are cleared together so the cache size check in exibirItensFornecedores stays
		// consistent with what is displayed.
		pnlItemFornecedor.removeAll(); //limpa o painel
		itensFornecedores.clear(); //limpa a lista
	}
	
	//Método para reprocessar os vencedores
	void reprocessarVencedores()
	{
            // Loops over every item of this RCMS in ID_REGRCMS order and re-judges the winner of
            // each one through a throwaway ItemFornecedor.
            String sql = "SELECT IR.ID_REGRCMS " +
                         "FROM RCMS_ITEM IR " +
                         "WHERE IR.ID_RCMS = " + rcms.getId_rcms() +
                          " AND IR.ID_EXERCICIO = " + rcms.id_exercicio +
                          " AND IR.ID_ORGAO = " + Util.quotarStr(rcms.id_orgao) +
                          " ORDER BY IR.ID_REGRCMS";
            EddyDataSource.Query qry = rcms.acesso.newQuery(sql);

            int i = 1; //numeração dos itens começa em 1
            while (qry.next())
            {
                // These rows are never added to the panel or the map, so the display is untouched
                // until the next rebuild.
                ItemFornecedor f = new ItemFornecedor(rcms.acesso, rcms.getId_rcms(), rcms.id_orgao, rcms.id_exercicio, arredondarItens,
                                                     false, i, rcms.limiteDispensaSubelemento, this);
                f.setChave(qry.getInt(1));
                f.julgarVencedor(true);
                i++;
            }
	}
	
	//Método para processar serviço fornecedor
	void processarServicoFornecedor()
	{
		//primeiro verifica a quantidade de fornecedores na RCMS
        String sql = "SELECT COUNT(ID_FORNECEDOR) FROM RCMS_FORNECEDOR " +
                      "WHERE ID_RCMS = " + rcms.getId_rcms() +
                       " AND ID_EXERCICIO = " + rcms.id_exercicio +
                       " AND ID_ORGAO = " + Util.quotarStr(rcms.id_orgao);
        // A COUNT query returns exactly one row, so reading element 0 needs no empty check.
        Vector v = rcms.acesso.getMatrizPura(sql);

        Object[] l = (Object[]) v.get(0);

        // Zero or one supplier both take this branch. With a count of 1 every item gets
        // setPrimeiroEvencedor, and with a count of 3 nothing is done here.
        if (Util.extrairInteiro(l[0]) < 2) //se houver somente um fornecedor, define todos os itens como vencedores
		{
			sql = "SELECT IR.ID_REGRCMS " +
                   "FROM RCMS_ITEM IR " +
                   "WHERE IR.ID_RCMS = " + rcms.getId_rcms() +
                    " AND IR.ID_EXERCICIO = " + rcms.id_exercicio +
                    " AND IR.ID_ORGAO = " + Util.quotarStr(rcms.id_orgao) +
                    " ORDER BY IR.ID_REGRCMS";

            v = rcms.acesso.getMatrizPura(sql);

            for (int i = 0; i < v.size(); i++)
            {
                l = (Object[]) v.get(i);

                //julga automaticamente o item como vencedor
                ItemFornecedor f = new ItemFornecedor(rcms.acesso, rcms.getId_rcms(), rcms.id_orgao, rcms.id_exercicio, arredondarItens,
                                                     false, i + 1, rcms.limiteDispensaSubelemento, this);

                // Items are numbered by position, starting at 1 (i + 1), in ID_REGRCMS order.
                f.setChave(Util.extrairInteiro(l[0]));
                f.setPrimeiroEvencedor();

            }
        }
	}
	
	//Método para exibir os itens de fornecedores
	void exibirItensFornecedores(ArrayList<Integer> ordemItens)
	{
            // Verificar possibilidade de já estar pronto
            if (!atualizarCotacao)
            {
                // Row count of the item table, used to detect items added or removed since the
                // last build.
                int qtdItem = rcms.itens.tblItem.getRowCount();
                if (rcms.itens.statusTabela == RCMSCad.StatusTabela.INSERCAO)
                {
                    // Example: in insertion mode a table showing 5 rows holds 4 real items plus
                    // the blank entry row, so 4 is compared with the map size.
                    qtdItem -= 1; //Ajustar, pois será subtraído o registro em branco de inserção
                }
                // A mismatch forces a rebuild even when no one asked for one.
                if (qtdItem != itensFornecedores.size())
                {
                    // Não pode usar o cache
                    atualizarCotacao = true;
                }
            }

            if (!atualizarCotacao)
            {
                return;
            }
            // Cleared before building. If the build fails, the next call rebuilds only when the
            // count check finds a mismatch.
            atualizarCotacao = false;

            String orderby = rcms.itemOrdenarNome ? "ORDER BY IR.DESCRICAO" : "ORDER BY IR.ID_REGRCMS";

            limparItensFornecedores();
            Callback aoAlterarValor;
            // With a fund source (ficha), a value change recalculates the balance on the form;
            // without one, it recomputes the requisition total and shows it in txtTotalGeral.
            if (rcms.usarFichaDespesa)
            {
                aoAlterarValor = new Callback()
                {
                    @Override
                    public void acao()
                    {
                        rcms.calcularSaldo();
                    }
                };
            }
            else
            {
                aoAlterarValor = new Callback()
                {
                    @Override
                    public void acao()
                    {
                        double vlTotalGeral = rcms.getVlRcms();
                        txtTotalGeral.setValue(vlTotalGeral);
                    }
                };
            }

            // Alternates shading: rows at odd indexes (the 2nd, 4th and so on) get a gray
            // background, and the others keep the default.
            boolean cor = false;
            DlgProgresso dlg = new DlgProgresso((Frame) getTopLevelAncestor());
            ItemFornecedor primeiroItem = null;
            try
            {
                try
                {
                    dlg.getLabel().setText("Processando cotações...");
                    // The maximum is the item count. setProgress(i) is called before each item, so
                    // the bar reaches n - 1 by the last one.
                    dlg.setMaxProgress(ordemItens.size());
                    dlg.setVisible(true);
                    // Paints the dialog at once so it appears before the loop below keeps the
                    // thread busy.
                    dlg.update(dlg.getGraphics());

                    //Cria os itens de fornecedores
                    for (int i = 0; i < ordemItens.size(); i++)
                    {
                        dlg.setProgress(i);
                        Integer id_regrcms = ordemItens.get(i);
                        ItemFornecedor f = new ItemFornecedor(rcms.acesso, rcms.getId_rcms(), rcms.id_orgao, 
                                                              rcms.id_exercicio, arredondarItens, false, i+1, rcms.limiteDispensaSubelemento, this);
                        if (primeiroItem == null)
                        {
                            primeiroItem = f;
                        }

                        if (cor)
                        {
                            f.pnlCorpo.setBackground(new Color(235, 235, 235));
                        }

                        cor = !cor;
                        // Registered in the map before setup so the map matches the panel
                        // contents.
                        itensFornecedores.put(id_regrcms, f);
                        // Marked as filling while it is being set up; atualizaStatusPreenchendo
                        // clears this on every row after the loop.
                        f.preenchendo = true;
                        f.setChave(id_regrcms.intValue());
                        pnlItemFornecedor.add(f);
                        f.setScroll(pnlItemFornecedor);
                        //Verifica se precisa tratar do saldo
                        f.setObterSaldo(rcms.usarFichaDespesa ? rcms.obterSaldosFicha : null);
                        // The contract balance is used only when verificarSaldoContrato is
                        // non-null and true.
                        f.setObterSaldoContrato((rcms.verificarSaldoContrato != null && rcms.verificarSaldoContrato) ? rcms.obterSaldosContrato : null);
                        f.setObterSaldoLimiteDispensa(rcms.usarFichaDespesa ? rcms.obterSaldosLimiteDispensa : null, rcms.usarFichaDespesa ? rcms.callbackBloquearRcms : null);
                        f.setAoAlterarValor(aoAlterarValor);
                        f.setSomenteLeitura(rcms.somenteLeitura);

                        //julga os vencedores
                        f.julgarVencedor(true);

                        //informa se o saldo deve ser verificado
                        f.setVerificaSaldo(verificarSaldo);

                        //informa se estamos em inserção:
                        f.setIsInsercao(isInsercao);
                    }
                    // Runs only after every row has been built without an exception.
                    atualizaStatusPreenchendo();
                }
                finally
                {
                    // Closes the progress dialog on both success and failure; the outer catch then
                    // shows the error.
                    dlg.dispose();
                }
            }
            catch (Exception ex)
            {
                Util.erro("Falha ao processar cotações.", ex);
            }

            // Focar
            if (primeiroItem != null)
            {
                // Focus is set only after the dialog is closed and only if at least one row was
                // built.
                primeiroItem.obterFocoNoPrimeiroFornecedor();
            }
            // Recalculates the balance in both modes, including when the build failed.
            rcms.calcularSaldo();
	}

        /**
         * Clears the filling flag on every row; the catch skips children that are not
         * ItemFornecedor, whose cast would throw.
         */
        private void atualizaStatusPreenchendo()
        {
            for (int i = 0; i < pnlItemFornecedor.getComponentCount(); i++)
            {
                try
                {
                    ((ItemFornecedor) pnlItemFornecedor.getComponent(i)).preenchendo = false;
                }
                catch (Exception e)
                {
                    // Algo que não é ItemFornecedor
                }
            }
        }

	//Retorna o total dos valores vencedores
	public double getTotalVencedores()
	{
		// Sums getValorVencedor over all ItemFornecedor children and skips other components; it
		// returns 0 when the panel is empty.
		double total_vencedores = 0;
		
		for (int i = 0; i < pnlItemFornecedor.getComponentCount(); i++)
		{
			try
			{
				ItemFornecedor item = (ItemFornecedor) pnlItemFornecedor.getComponent(i);

                                total_vencedores += item.getValorVencedor();
			}
			catch (Exception e)
			{
				// Algo que não é ItemFornecedor
			}
		}
		
		return total_vencedores;
	}
	
	//Retorna o valor do item que foi vencedor
	public double getValorVencedor(String id_material, String descricao)
	{
		for (int i = 0; i < pnlItemFornecedor.getComponentCount(); i++)
		{
			try
			{
				ItemFornecedor item = (ItemFornecedor) pnlItemFornecedor.getComponent(i);
				String[] descricao_item = item.getDescricaoItem();
				
				//se o id_material não foi definido, então irá pesquisar pela descrição
				if ((id_material != null && Util.desmascarar("###.####", descricao_item[0]).equals(id_material))
						|| (id_material == null && descricao_item[1].equals(descricao)))
				{
					return item.getValorVencedor();
				}
			}
			catch (Exception e)
			{
				// Algo que não é ItemFornecedor
			}
		}
				
		return 0;
	}
			
	//Retorna o total desta requisição
	public double getTotalRequisicao()
	{		
		// Taken from the owning form and not summed from the rows.
		return rcms.getVlRcms();
	}
	
	//Calcula o saldo caso for inserção
	public void calculaSaldoFichaInsercao()
	{		
		//atualiza o saldo desta ficha
		getTotalVencedores();
		// Reuses the balance stored by the last atualizaSaldoFichaCotacoes call, both on the form
		// and on every row.
		rcms.atualizaSaldoFicha(saldo_ficha);
                atualizaSaldoFichaCotacoes(saldo_ficha);
	}

    void atualizarCotacao()
    {
        // Only marks the rows as stale; the rebuild happens on the next exibirItensFornecedores
        // call.
        atualizarCotacao = true;
    }

    public boolean isVerificarSaldo()
    {
        return verificarSaldo;
    }
	/**
	 * Stores the value for future rows and passes it to each existing ItemFornecedor.
	 */
	public void setVerificarSaldo(boolean verificar_saldo)
	{
		this.verificarSaldo = verificar_saldo;
		
		for (int i = 0; i < pnlItemFornecedor.getComponentCount(); i++)
		{
			try
			{
				ItemFornecedor item = (ItemFornecedor) pnlItemFornecedor.getComponent(i);
				
				//repassa a verificação de saldo ao item
				item.setVerificaSaldo(verificar_saldo);
			}
			catch (Exception e)
			{
				// Algo que não é ItemFornecedor
			}
		}
	}

	public boolean isIsInsercao()
	{
		return isInsercao;
	}
	/**
	 * Only stored. Existing rows keep their value until the next rebuild passes it to new rows.
	 */
	public void setIsInsercao(boolean is_insercao)
	{
		this.isInsercao = is_insercao;
	}		
	
	//Atualiza o saldo para todas as Cotações
	public void atualizaSaldoFichaCotacoes(double saldo_ficha)
	{
		//guarda o saldo da ficha
		this.saldo_ficha = saldo_ficha;
		
		// Non-ItemFornecedor children are skipped by the catch.
		for (int i = 0; i < pnlItemFornecedor.getComponentCount(); i++)
		{
			try
			{
				((ItemFornecedor) pnlItemFornecedor.getComponent(i)).setSaldo_ficha(saldo_ficha);
			}
			catch (Exception e)
			{
				// Algo que não é ItemFornecedor
			}
		}		
	}

    /**
     * Public flag that nothing in this class reads or writes.
     */
    public boolean alterando_valor_cotacao = false;	
	private javax.swing.JLabel jLabel36;
	public EddyLinkLabel lbImportarPlanilha;
	public javax.swing.JPanel pnlItemFornecedor;
	private javax.swing.JScrollPane scrlItemFornecedor;
	/**
	 * Read-only total, updated by the value-change callback only when no fund source is used.
	 */
	EddyNumericField txtTotalGeral;

	/**
	 * The scroll list fills the top and stretches. Below it, a right-aligned row holds the import
	 * link, the label and the 99-pixel total field, all on one baseline.
	 */
	private void initComponents()
	{

		scrlItemFornecedor = new JScrollPane();
		pnlItemFornecedor = new JPanel();
		txtTotalGeral = new EddyNumericField();
		jLabel36 = new JLabel();
		lbImportarPlanilha = new EddyLinkLabel();

		setOpaque(false);

		pnlItemFornecedor.setBackground(new Color(250, 250, 250));
		pnlItemFornecedor.setLayout(new BoxLayout(pnlItemFornecedor, BoxLayout.PAGE_AXIS));
		scrlItemFornecedor.setViewportView(pnlItemFornecedor);

		txtTotalGeral.setEditable(false);
		txtTotalGeral.setFocusable(false);
		txtTotalGeral.setFont(new Font("Dialog", 1, 11));
		txtTotalGeral.setName(""); // NOI18N
		
		jLabel36.setFont(new Font("Dialog", 1, 11));
		jLabel36.setText("Menor Preço Global:");

		lbImportarPlanilha.setBackground(new Color(255, 255, 255));
		lbImportarPlanilha.setText("Importar Planilha");
		lbImportarPlanilha.setFont(new Font("Bitstream Vera Sans", 0, 11));
		lbImportarPlanilha.setName(""); // NOI18N
		lbImportarPlanilha.setOpaque(false);
		lbImportarPlanilha.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent evt)
			{
				lbImportarPlanilhaMouseClicked(evt);
			}
		});

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(lbImportarPlanilha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(jLabel36)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(txtTotalGeral, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
						.addComponent(scrlItemFornecedor, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addComponent(scrlItemFornecedor, GroupLayout.DEFAULT_SIZE, 263, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(txtTotalGeral, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel36)
								.addComponent(lbImportarPlanilha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addContainerGap())
				);
	}

	/**
	 * Import flow: pick the supplier, load this RCMS's items and suppliers, read the sheet row by
	 * row, apply the values, then rebuild the display.
	 */
	private void lbImportarPlanilhaMouseClicked(MouseEvent evt)
	{
                //seleciona o fornecedor da planilha
                DlgFornecedor dlgFornecedor = new DlgFornecedor(rcms.acesso, rcms.getId_rcms(), rcms.id_exercicio, rcms.id_orgao);
                dlgFornecedor.setLocationRelativeTo(null);
                dlgFornecedor.setVisible(true);
                int fornecedor = dlgFornecedor.id_fornecedor;
                dlgFornecedor.dispose();

                // An id of 0 means no supplier was picked, so nothing is loaded or rebuilt.
                if (fornecedor == 0)
                    return;
                
                // Items are loaded in ID_REGRCMS order, and this order maps sheet rows to items by
                // position.
                List<RcmsItemCotacao> items = new ArrayList<RcmsItemCotacao>();
                List<FornecedorRcms> fornecedores_list = new ArrayList<FornecedorRcms>();
                String sql = "SELECT DISTINCT ID_REGRCMS, ID_MATERIAL, DESCRICAO, QUANTIDADE, UNIDADE FROM RCMS_ITEM WHERE ID_RCMS = " + rcms.getId_rcms() +
                                " AND ID_EXERCICIO = " + rcms.id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(rcms.id_orgao) + " ORDER BY ID_REGRCMS";
                EddyDataSource.Query qry = rcms.acesso.newQuery(sql);
                while (qry.next())
                {
                    items.add(new RcmsItemCotacao(qry.getInt("ID_REGRCMS"),
                                                qry.getInt("ID_MATERIAL"),
                                                qry.getString("DESCRICAO"),
                                                qry.getDouble("QUANTIDADE"),
                                                qry.getString("UNIDADE")));
                }

                String ids_concatenados = "";
                sql = "SELECT ID_FORNECEDOR FROM RCMS_FORNECEDOR WHERE ID_ORGAO = " + Util.quotarStr(rcms.id_orgao) +
                       "  AND ID_EXERCICIO = " + rcms.id_exercicio +
                       "   AND ID_RCMS = " + rcms.getId_rcms();
                qry = rcms.acesso.newQuery(sql);
                while (qry.next())
                {
                    // Builds a list like "12,15,"; the trailing comma is cut by substring below,
                    // giving "12,15".
                    ids_concatenados += qry.getInt("ID_FORNECEDOR") + ",";
                }

                // With no suppliers linked, the query is skipped and fornecedores_list stays
                // empty.
                if (!ids_concatenados.equals(""))
                {
                    sql = "SELECT ID_FORNECEDOR, NOME, FONE_DDD, FONE FROM FORNECEDOR WHERE ID_FORNECEDOR IN ("
                            + ids_concatenados.substring(0, ids_concatenados.length() - 1) + ")";
                    qry = rcms.acesso.newQuery(sql);
                    while (qry.next())
                    {
                        fornecedores_list.add(new FornecedorRcms(qry.getInt("ID_FORNECEDOR"),
                                                                qry.getString("NOME"),
                                                                qry.getString("FONE_DDD"),
                                                                qry.getString("FONE")));
                    }
                }

		JFileChooser arquivo = new JFileChooser();
		// Cancelling skips the file, but the display is still rebuilt at the end.
		if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION)
		{
			String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
			try
			{
				File f = new File(cam);

				FileInputStream fis = new FileInputStream(f);

				// HSSFWorkbook reads only the binary .xls format, and only the first sheet is
				// used.
				HSSFWorkbook workbook = new HSSFWorkbook(fis);

				Vector v = new Vector();

				HSSFSheet sheet = workbook.getSheetAt(0);

				//os itens começam na sétima linha da planilha e seguem até a primeira linha vazia
				int i = 6;
				while (true)
				{
					try
					{
						HSSFRow row = sheet.getRow(i);
						if (row == null)
						{
							break;
						}

						// Columns 0, 2 and 4 are required. A missing one is reported for that row,
						// and the loop moves on to the next row.
						if (sheet.getRow(i).getCell(0) == null)
						{
							throw new RuntimeException("Item não preenchido");
						}

						if (sheet.getRow(i).getCell(2) == null)
						{
							throw new RuntimeException("Quantidade não preenchida");
						}

						if (sheet.getRow(i).getCell(4) == null || sheet.getRow(i).getCell(4).toString().equals(""))
						{
							throw new RuntimeException("Valor Unitário não preenchido");
						}

                                                // Example: sheet index 6 maps to items.get(0) and
                                                // item number 1 (i - 5). A sheet with more rows than
                                                // items throws here, and that row is reported as not
                                                // processed.
                                                RcmsItemCotacao item = items.get(i - 6);
		
                                                ItemFornecedor itemFornecedor = new ItemFornecedor(rcms.acesso, rcms.getId_rcms(), rcms.id_orgao, rcms.id_exercicio, 
                                                        arredondarItens, false, i - 5, rcms.limiteDispensaSubelemento, this);
                                                itemFornecedor.setFornecedores_list(fornecedores_list);
                                                itemFornecedor.setVerificaSaldo(verificarSaldo);

                                                // Values are written only when the row has a
                                                // supplier list.
                                                if (itemFornecedor.getFornecedores() != null)
                                                {
                                                    itemFornecedor.setChave(item);
                                                    itemFornecedor.julgarVencedor(true);

                                                    int num_fornecedores = itemFornecedor.getFornecedores().size();
                                                    for (int h = 0; h < num_fornecedores; h++)
                                                    {
                                                        // Only the supplier chosen in the dialog gets the
                                                        // value from column 4. It is stored through
                                                        // setVl_total, and calcularUnitario then derives the
                                                        // unit price from it.
                                                        if (itemFornecedor.getFornecedores().get(h).getChave() == fornecedor)
                                                        {
                                                            itemFornecedor.getFornecedores().get(h).setVl_total(Util.extrairDouble(sheet.getRow(i).getCell(4).toString()));
                                                            itemFornecedor.getFornecedores().get(h).calcularUnitario();
                                                        }
                                                    }
                                                }

					}
					catch (Exception ex)
					{
						// Sheet rows are reported one-based, so index 6 appears as "Linha 7".
						v.add("\nLinha " + (i + 1) + " não processada: " + ex.getMessage());
					}
					i++;
				}
				// All row failures are gathered into one message instead of one dialog per row.
				if (!v.isEmpty())
				{
					StringBuilder msg = new StringBuilder("Algumas linhas da planilha não foram processadas:");
					for (Object linha : v)
					{
						msg.append(linha);
					}
					JOptionPane.showMessageDialog(this, msg.toString());
				}
			}
			catch (Exception ex)
			{
				// File or workbook errors are only printed to the console, and no message is shown
				// to the user.
				ex.printStackTrace();
			}
		}

                // Forces a rebuild so the panel reloads what the import wrote, in the form's
                // current item order.
                atualizarCotacao = true;
                exibirItensFornecedores(rcms.itens.getOrdemItens());
	}
	
}
