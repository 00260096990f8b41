/*
 * Validates version requests and forwards them to a RelatorioRegistradoVersaoDaoImpl built per
 * call from the shared Acesso, and also fills Swing labels with a version's fields. exibirVersao
 * reuses buscarVersaoPorCodigoDoRelatorio, swallows its failures, writes the fields it finds into
 * the non-null labels and then shows each label only if it holds text.
 */
package relatorio.registro.Service;

import componente.Acesso;
import componente.Util;

import java.util.List;

import javax.swing.JLabel;

import relatorio.registro.Dao.RelatorioRegistradoVersaoDao;
import relatorio.registro.Dao.RelatorioRegistradoVersaoDaoImpl;
import relatorio.registro.Model.RelatorioRegistradoVersaoModel;

public class RelatorioRegistradoVersaoServiceImpl implements RelatorioRegistradoVersaoService {

	private Acesso acesso;

	public RelatorioRegistradoVersaoServiceImpl(Acesso acesso) {
		super();
		this.acesso = acesso;
	}

	@Override
	public List<RelatorioRegistradoVersaoModel> listarVersoesPorCodigo(String codigo) throws Exception {

		if (codigo == null || codigo.isEmpty()) {
			throw new Exception("Codigo invalido, por favor verifique!");
		}
		RelatorioRegistradoVersaoDao versaoDao = new RelatorioRegistradoVersaoDaoImpl(this.acesso);

		List<RelatorioRegistradoVersaoModel> versoes = versaoDao.listarVersoesPorCodigo(codigo);

		return versoes;
	}

	@Override
	public RelatorioRegistradoVersaoModel buscarVersaoPorCodigoDoRelatorio(String codigo, int idExercicio)
			throws Exception {

		// Only the code is validated; idExercicio reaches the DAO as given, including 0 or
		// negative values.
		if (codigo == null || codigo.isEmpty()) {
			throw new Exception("Codigo invalido, por favor verifique!");
		}

		RelatorioRegistradoVersaoDao versaoDao = new RelatorioRegistradoVersaoDaoImpl(this.acesso);

		RelatorioRegistradoVersaoModel relatorio = versaoDao.buscarVersaoPorCodigoDoRelatorio(codigo, idExercicio);

		return relatorio;
	}

	@Override
	public RelatorioRegistradoVersaoModel ultimaVersaoDoRelatorio(int idRelatorio) throws Exception {

		if (idRelatorio <= 0) {
			throw new Exception("Codigo invalido, por favor verifique!");
		}

		RelatorioRegistradoVersaoDao versaoDao = new RelatorioRegistradoVersaoDaoImpl(this.acesso);

		RelatorioRegistradoVersaoModel relatorio = versaoDao.ultimaVersaoDoRelatorio(idRelatorio);

		return relatorio;
	}

	@Override
	public void salvarVersao(RelatorioRegistradoVersaoModel versao) throws Exception {

		// Verifica se a versão foi passada por parâmetro.
		if (versao == null) {
			throw new Exception("Falha ao salvar relatorio, por favor verifique!");
		}

		RelatorioRegistradoVersaoDao versaoDao = new RelatorioRegistradoVersaoDaoImpl(this.acesso);

		// An id of zero or less inserts a new version; a positive id updates that version.
		if (versao.getIdRelatorioVersao() <= 0) {
			// Sem id ainda: insere uma nova versão.
			versaoDao.inserirVersao(versao);
		} else {
			versaoDao.alterarVersao(versao);
		}
	}

	@Override
	public void removerVersao(int idVersao) throws Exception {

		if (idVersao <= 0) {
			throw new Exception("Não é possivel remover o agrupamento.");
		}

		RelatorioRegistradoVersaoDao versaoDao = new RelatorioRegistradoVersaoDaoImpl(this.acesso);

		versaoDao.removerVersao(idVersao);
	}

	@Override
	public void exibirVersao(String codigo, int idExercicio, JLabel lblVersaoSistema, JLabel lblLayout,
			JLabel lblLayoutLink, JLabel lblDataInclusao) {

		// Stays null when the lookup throws or when the DAO returns null, and the label-filling
		// block below is then skipped.
		RelatorioRegistradoVersaoModel versaoModel = null;

		try {
			versaoModel = buscarVersaoPorCodigoDoRelatorio(codigo, idExercicio);
		} catch (Exception ex) {
			// Errors are only printed, so a blank code or a DAO failure leaves the labels
			// untouched apart from the visibility pass below.
			ex.printStackTrace();
		}

		if (versaoModel != null) {
			// Each label is optional; passing null for one skips it both here and in the
			// visibility pass.
			if (lblVersaoSistema != null)
				lblVersaoSistema.setText(versaoModel.getVersaoSistema());

			if (lblLayout != null)
				lblLayout.setText(versaoModel.getLayout());

			if (lblLayoutLink != null)
				lblLayoutLink.setText(versaoModel.getLayoutLink());

			if (lblDataInclusao != null)
				lblDataInclusao.setText(Util.parseSqlToBrDate(versaoModel.getDataInclusao()));

		}

		// Visibility follows the label's current text, not the lookup result: with no version
		// found, a label still showing text from an earlier call stays visible, while a null field
		// set above hides its label.
		if (lblVersaoSistema != null)
			lblVersaoSistema.setVisible(lblVersaoSistema.getText() != null && !lblVersaoSistema.getText().isEmpty());

		if (lblLayout != null)
			lblLayout.setVisible(lblLayout.getText() != null && !lblLayout.getText().isEmpty());

		if (lblLayoutLink != null)
			lblLayoutLink.setVisible(lblLayoutLink.getText() != null && !lblLayoutLink.getText().isEmpty());

		if (lblDataInclusao != null)
			lblDataInclusao.setVisible(lblDataInclusao.getText() != null && !lblDataInclusao.getText().isEmpty());
	}

}
