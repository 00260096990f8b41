/*
 * Adds an exercise year to the general supplier search, with a red legend and red text on each
 * supplier row whose winning requested items in this organ and exercise total 8,000 or more. Each
 * row inserted into the table triggers one sum query.
 */
package comum.rcms;

import componente.EddyConnection;
import componente.Util;

import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.awt.Font;
import java.sql.ResultSet;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class DlgBuscaFornecedor extends comum.DlgBuscaFornecedor {

	private int id_exercicio;
	private JLabel lbl;

	public DlgBuscaFornecedor(EddyConnection transacao, String id_orgao, Callback callback, String condExtra,
			String descricaoJanela, int id_exercicio) {
		super(transacao, id_orgao, callback, condExtra, descricaoJanela);
		this.id_exercicio = id_exercicio;
		lbl = new JLabel();
		lbl.setFont(new Font("Dialog", Font.PLAIN, 11));
		lbl.setForeground(new Color(255, 0, 0));
		lbl.setIcon(new ImageIcon(getClass().getResource("/img/leg_1.png")));
		lbl.setText("Fornecedores cujo valor requisitado ultrapassou 8.000,00 no exercício");
		pnlExtra.add(lbl);
	}

	private boolean fornecedorNoLimite8k(int id_fornecedor) {
		// Only winning items (VENCEDOR = 'S') count. When none match, SUM yields NULL and
		// getDouble returns 0, so the result is false. Any exception also gives false, leaving the
		// row uncolored.
		String sql = "select sum(VALOR) from RCMS_FORNECE_ITEM " + "where ID_FORNECEDOR = " + id_fornecedor + " "
				+ "and ID_ORGAO = " + Util.quotarStr(id_orgao) + " and " + "ID_EXERCICIO = " + id_exercicio + " "
				+ "and VENCEDOR = 'S'";
		try {
			ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
			rs.next();
			double vl = rs.getDouble(1);
			rs.getStatement().close();
			// The limit is inclusive: items of 5,000 and 3,000 give 8,000, and the row is colored.
			return vl >= 8000;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	protected void aposLinhaSerInserida(EddyTableModel.Row linha, Fornecedor fornecedor) {
		if (fornecedorNoLimite8k(fornecedor.id_fornecedor)) {
			linha.setRowForeground(Color.RED);
		}
	}

}
