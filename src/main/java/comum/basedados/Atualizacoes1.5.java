package comum.basedados;

import componente.Acesso;
import componente.Util;

import java.io.IOException;

/**
 * Schema upgrade steps. Each step checks a table or column before changing it, so a step already
 * applied is skipped when the steps run again.
 */
public class Atualizacoes1 {
	private Acesso acesso;

	private void removerCamposConvenio() {
		if (acesso.campoExiste("CONTABIL_CONVENIO", "ID_TIPO")) {
			// The foreign key has to go before its column, because a column that is still part of
			// a constraint cannot be dropped.
			String sql1 = "ALTER TABLE CONTABIL_CONVENIO DROP CONSTRAINT FK_CONTABIL_CONVENIO;";
			acesso.executarSQLbd(sql1);
			
			String sql = "alter table CONTABIL_CONVENIO drop ID_TIPO";
			acesso.executarSQLbd(sql);
		}
		
		if (acesso.campoExiste("CONTABIL_CONVENIO", "ID_FORNECEDOR")) {
			// Same order as above: drop the constraint, then the ID_FORNECEDOR column it covers.
			String sql1 = "ALTER TABLE CONTABIL_CONVENIO DROP CONSTRAINT FK_CONTABIL_CONVENIO1";
			acesso.executarSQLbd(sql1);
			
			String sql = "alter table CONTABIL_CONVENIO drop ID_FORNECEDOR";
			acesso.executarSQLbd(sql);
		}

		if (acesso.campoExiste("CONTABIL_CONVENIO", "AUTORIZACAO")) {
			String sql = "alter table CONTABIL_CONVENIO drop AUTORIZACAO";
			acesso.executarSQLbd(sql);
		}
		
		if (acesso.campoExiste("CONTABIL_CONVENIO", "DT_PREFEITO")) {
			String sql = "alter table CONTABIL_CONVENIO drop DT_PREFEITO";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarCamposConvenio() {
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "VALOR_CONVENENTE")) {
			String sql = "alter table CONTABIL_CONVENIO add VALOR_CONVENENTE NUMERIC(18,2)";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "OBSERVACAO")) {
			String sql = "alter table CONTABIL_CONVENIO add OBSERVACAO VARCHAR(600)";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "TRANSITA")) {
			String sql = "alter table CONTABIL_CONVENIO add TRANSITA CHAR(1)";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "PRESTA_CONTA")) {
			String sql = "alter table CONTABIL_CONVENIO add PRESTA_CONTA CHAR(1)";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "ID_RECURSO")) {
			String sql = "alter table CONTABIL_CONVENIO add ID_RECURSO INTEGER";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "ID_RECURSO_CONTRA")) {
			String sql = "alter table CONTABIL_CONVENIO add ID_RECURSO_CONTRA INTEGER";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "ID_FICHA")) {
			String sql = "alter table CONTABIL_CONVENIO add ID_FICHA INTEGER";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "ID_EXERCICIO")) {
			String sql = "alter table CONTABIL_CONVENIO add ID_EXERCICIO INTEGER";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "CONTROLE_ARQUIVO")) {
			String sql = "alter table CONTABIL_CONVENIO add CONTROLE_ARQUIVO VARCHAR(5)";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "CLASSIFICACAO_ORCAMENTARIA")) {
			String sql = "alter table CONTABIL_CONVENIO add CLASSIFICACAO_ORCAMENTARIA VARCHAR(15)";
			acesso.executarSQLbd(sql);
		}
		
		// The constraint is added only in the same branch that creates the column, so running this
		// again does not try to add the key a second time.
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "ID_TIPO_FORNECEDOR")) {
			String sql1 = "alter table CONTABIL_CONVENIO add ID_TIPO_FORNECEDOR integer";
			acesso.executarSQLbd(sql1);
			
			String sql = "ALTER TABLE CONTABIL_CONVENIO ADD CONSTRAINT FK_TIPO_FORNECE FOREIGN KEY (ID_TIPO_FORNECEDOR) REFERENCES FORNECEDOR_TIPO(ID_TIPO)";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "CPF_CNPJ")) {
			String sql = "alter table CONTABIL_CONVENIO add CPF_CNPJ VARCHAR(18)";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "TIPO_FORNECEDOR")) {
			String sql = "alter table CONTABIL_CONVENIO add TIPO_FORNECEDOR CHAR(1)";
			acesso.executarSQLbd(sql);
		}	
	}
	
	private void criarEstoqueParamLembraSaida() {
		if (!acesso.campoExiste("ESTOQUE_PARAMETRO", "LEMBRAR_SAIDA")) {
			String sql = "ALTER TABLE ESTOQUE_PARAMETRO ADD LEMBRAR_SAIDA CHAR(1)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void atualizarOrcamento() {
		if (!acesso.campoExiste("ORCAMENTO_ELEMENTO", "ID_REGFUNCAO")) {
			String sql = "alter table ORCAMENTO_ELEMENTO add ID_REGFUNCAO integer";
			acesso.executarSQLbd(sql);
			
			sql = "alter table ORCAMENTO_ELEMENTO add foreign key (ID_REGFUNCAO) references CONTABIL_FUNCAO (ID_REGFUNCAO) on update cascade";
			acesso.executarSQLbd(sql);
			
			// Fills the new column from the PPA chain (projeto, acao, meta, funcao). Only rows
			// still null are touched. "first 1" takes a single match when several metas qualify,
			// and rows with no match stay null.
			sql = "update ORCAMENTO_ELEMENTO E set E.ID_REGFUNCAO = (select first 1 F.ID_REGFUNCAO from PPA_PROJETO P\n" + 
				"inner join PPA_ACAO A on A.ID_PROJETO = P.ID_PROJETO and A.ID_PPA = P.ID_PPA and A.ID_ORGAO = P.ID_ORGAO\n" + 
				"inner join PPA_META M on M.ID_META = A.ID_META\n" + 
				"inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = M.ID_REGFUNCAO\n" + 
				"where P.ID_PROJETO = E.ID_PROJETO and P.ID_PPA = E.ID_PPA and P.ID_ORGAO = E.ID_ORGAO) where E.ID_REGFUNCAO is null";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarIdFornecedorVariacao() {
		// The table is checked first because this step runs even where CONTABIL_VARIACAO may not
		// exist.
		if ((acesso.tabelaExiste("CONTABIL_VARIACAO")) && (!acesso.campoExiste("CONTABIL_VARIACAO", "ID_FORNECEDOR"))) {
			String sql = "alter table CONTABIL_VARIACAO add ID_FORNECEDOR integer";
			acesso.executarSQLbd(sql);
			
			// The composite key relies on the table already having ID_ORGAO, the same pair
			// FORNECEDOR is keyed on.
			sql = "alter table CONTABIL_VARIACAO add foreign key (ID_ORGAO, ID_FORNECEDOR) references FORNECEDOR (ID_ORGAO, ID_FORNECEDOR) on update cascade";
			acesso.executarSQLbd(sql);			
		}
	}
	
	private void atualizarConfigFrota() {
		if ((acesso.tabelaExiste("frota_configuracao")) && (!acesso.campoExiste("frota_configuracao", "CON_POSTO"))) {
			String sql = "alter table frota_configuracao add CON_POSTO SMALLINT";
			acesso.executarSQLbd(sql);
		}
		
		if ((acesso.tabelaExiste("frota_configuracao")) && (!acesso.campoExiste("frota_configuracao", "CON_VALOR_CONSUMIDO"))) {
			String sql = "alter table frota_configuracao add CON_VALOR_CONSUMIDO SMALLINT";
			acesso.executarSQLbd(sql);
			
			// Runs only right after the column is added. It sets every row to 0 so existing
			// configurations do not keep a null.
			sql = "update frota_configuracao set con_valor_consumido=0";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarIdFornecedorLanctoReceita() {
		if (!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "ID_FORNECEDOR")) {
			String sql = "alter table CONTABIL_LANCTO_RECEITA add ID_FORNECEDOR integer";
			acesso.executarSQLbd(sql);
			
			sql = "alter table CONTABIL_LANCTO_RECEITA add foreign key (ID_ORGAO, ID_FORNECEDOR) references FORNECEDOR (ID_ORGAO, ID_FORNECEDOR) on update cascade";
			acesso.executarSQLbd(sql);			
		}
	}	
	
	private void criarVersaoBd() {
		if (!acesso.tabelaExiste("versao_bd")) {
			String sql = "create table VERSAO_BD (VERSAO integer not null)";
			acesso.executarSQLbd(sql);
			
			// Seeds exactly one row with version 0, so the table always has one row to read and
			// update.
			sql = "insert into VERSAO_BD (VERSAO) values (0)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void atualizarConfiguracoesContabil0() {
		if (!acesso.campoExiste("CONTABIL_PARAMETRO", "LIQUIDAR_PAGAR_EMPENHO")) {
			String sql = "alter table CONTABIL_PARAMETRO add LIQUIDAR_PAGAR_EMPENHO char(1)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarContabilCompensado() throws IOException {
		if (!acesso.tabelaExiste("CONTABIL_COMPENSADO")) {
			// CONTABIL_COMPENSADO marks the whole script as applied. An unreadable resource ends
			// the step with IOException.
			Util.executarSQLbdLote(acesso, Util.lerTxt("/sql/20071005_contabil_compensado.sql", getClass()));
		}
	}
	
	private void atualizarConfiguracoesContabil1() {
		if (!acesso.campoExiste("CONTABIL_PARAMETRO", "PAGAR_SEM_SALDO")) {
			String sql = "alter table CONTABIL_PARAMETRO add PAGAR_SEM_SALDO char(1)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void atualizarConfiguracoesContabil2() {
		if (!acesso.campoExiste("CONTABIL_PARAMETRO", "MENU_EMPENHO")) {
			String sql = "alter table CONTABIL_PARAMETRO add MENU_EMPENHO char(1)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void atualizarContabilPb1() {
		// Only LIMITE_SUPLEMENTACAO is checked. The two columns below are added with it and are
		// treated as present whenever it is.
		if (!acesso.campoExiste("CONTABIL_PARAMETRO", "LIMITE_SUPLEMENTACAO")) {
			String sql = "alter table CONTABIL_PARAMETRO add LIMITE_SUPLEMENTACAO numeric(18, 2)";
			acesso.executarSQLbd(sql);
			
			sql = "alter table CONTABIL_PARAMETRO add LIMITE_SUPLEMENTACAO_VALOR numeric(18, 2)";
			acesso.executarSQLbd(sql);
			
			sql = "alter table CONTABIL_PARAMETRO add USAR_LIMITE_SUPLEMENTACAO char(1)";
			acesso.executarSQLbd(sql);
		}
	}	
	
	private void criarIdAplicaContabilEmpenho() {
		if (!acesso.campoExiste("CONTABIL_EMPENHO", "ID_APLICA")) {
			String sql = "alter table CONTABIL_EMPENHO add ID_APLICA varchar(5)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void atualizarConfiguracoesContabil3() {
		if (!acesso.campoExiste("CONTABIL_PARAMETRO", "DADOS_ULTIMO_EMPENHO")) {
			String sql = "alter table CONTABIL_PARAMETRO add DADOS_ULTIMO_EMPENHO char(1)";
			acesso.executarSQLbd(sql);
		}
	}	
	
	/**
	 * No existence check is made here. An exception, such as an index already existing, is
	 * swallowed, and a failure on the first index skips the second.
	 */
	private void criarIndices1() {
		try {
			String sql = "CREATE INDEX CONTABIL_RESERVA_IDXDATA ON CONTABIL_RESERVA (DATA)";
			acesso.executarSQLbd(sql);
			
			sql = "CREATE INDEX CONTABIL_COMPENSADO_IDXCHEQUE ON CONTABIL_COMPENSADO (CHEQUE)";
			acesso.executarSQLbd(sql);			
		}
		catch (Exception e) {}
	}
	
	/**
	 * Same as criarIndices1: a failure on one CREATE INDEX skips the ones after it, and the error
	 * is not reported.
	 */
	private void criarIndices2() {
		try {
			String sql = "CREATE INDEX COMPRA_IDXDATA ON COMPRA (DATA)";
			acesso.executarSQLbd(sql);
			
			sql = "CREATE INDEX RCMS_IDXDATA ON RCMS (DATA)";
			acesso.executarSQLbd(sql);
			
			sql = "CREATE INDEX CONTABIL_CREDITO_IDXDATA ON CONTABIL_CREDITO (DATA)";
			acesso.executarSQLbd(sql);			
		}
		catch (Exception e) {}
	}
	
	private void criarLicitacaoBasico() throws IOException {
		if (!acesso.tabelaExiste("LICITACAO_PROCESSO")) {
			// LICITACAO_PROCESSO marks the script as applied. The script is not run again once
			// that table exists.
			Util.executarSQLbdLote(acesso, Util.lerTxt("/sql/20071010_licitacao_basico.sql", getClass()));
		}
	}
	
	private void atualizarConfiguracoesContabil4() {
		if (!acesso.campoExiste("CONTABIL_PARAMETRO", "VALIDAR_LICITACAO")) {
			String sql = "alter table CONTABIL_PARAMETRO add VALIDAR_LICITACAO char(1)";
			acesso.executarSQLbd(sql);
		}
	}	
	
	private void atualizarFichaExtra() {
		if (!acesso.campoExiste("CONTABIL_FICHA_EXTRA", "ID_FORNECEDOR")) {
			String sql = "ALTER TABLE CONTABIL_FICHA_EXTRA ADD ID_FORNECEDOR INTEGER";
			acesso.executarSQLbd(sql);
		}
	}	
	
	private void criarCampoFichaContra() {
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "ID_FICHA_CONTRA")) {
			String sql = "alter table CONTABIL_CONVENIO add ID_FICHA_CONTRA INTEGER";
			acesso.executarSQLbd(sql);
		}		
	}
	
	private void criarCampoAbertura() {
		if (!acesso.campoExiste("CONTABIL_ABERTURA", "ID_FICHA")) {
			String sql = "alter table CONTABIL_ABERTURA add ID_FICHA INTEGER";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_ABERTURA", "ID_CONTA")) {
			String sql = "alter table CONTABIL_ABERTURA add ID_CONTA INTEGER";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_ABERTURA", "ID_FORNECEDOR")) {
			String sql = "alter table CONTABIL_ABERTURA add ID_FORNECEDOR INTEGER";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarCampoAbertura1() {
		if (!acesso.campoExiste("CONTABIL_ABERTURA", "ID_RECURSO")) {
			String sql = "alter table CONTABIL_ABERTURA add ID_RECURSO VARCHAR(15)";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_ABERTURA", "ID_APLICACAO")) {
			String sql = "alter table CONTABIL_ABERTURA add ID_APLICACAO VARCHAR(15)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void atualizarConvenioRecursos() {
		// This step has no guard and runs every time. It needs ID_RECURSO and ID_RECURSO_CONTRA to
		// exist; criarCamposConvenio adds them as INTEGER, and here they become VARCHAR(15), the
		// type CONTABIL_ABERTURA uses for ID_RECURSO.
		String sql = "ALTER TABLE CONTABIL_CONVENIO ALTER COLUMN ID_RECURSO_CONTRA TYPE VARCHAR(15), ALTER COLUMN ID_RECURSO TYPE VARCHAR(15)";
		acesso.executarSQLbd(sql);
	}
	
	private void criarCampoVariacao() {
		if (!acesso.campoExiste("CONTABIL_VARIACAO", "ID_CONTRATO")) {
			String sql = "alter table CONTABIL_VARIACAO add ID_CONTRATO VARCHAR(8)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void atualizarDiario4() {
		if (!acesso.campoExiste("CONTABIL_DIARIO", "ID_RECEITA")) {
			String sql = "alter table CONTABIL_DIARIO add ID_RECEITA varchar(15)";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_DIARIO", "ID_DESPESA")) {
			String sql = "alter table CONTABIL_DIARIO add ID_DESPESA varchar(15)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void atualizarAbertura() {
		if (!acesso.campoExiste("CONTABIL_ABERTURA", "ID_RECEITA")) {
			String sql = "alter table CONTABIL_ABERTURA add ID_RECEITA varchar(15)";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.campoExiste("CONTABIL_ABERTURA", "ID_DESPESA")) {
			String sql = "alter table CONTABIL_ABERTURA add ID_DESPESA varchar(15)";
			acesso.executarSQLbd(sql);
		}
	}	
	
	/**
	 * Unlike the other index steps, a failure here prints its stack trace. The second index is
	 * still skipped if the first fails.
	 */
	private void criarIndices3() {
		try {
			String sql = "CREATE INDEX CONTABIL_DIARIO_IDXID_RECEITA ON CONTABIL_DIARIO (ID_RECEITA)";
			acesso.executarSQLbd(sql);

			sql = "CREATE INDEX CONTABIL_DIARIO_IDXID_DESPESA ON CONTABIL_DIARIO (ID_DESPESA)";
			acesso.executarSQLbd(sql);						
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	private void criarCampoReceitaVariacao() {
		if (!acesso.campoExiste("CONTABIL_VARIACAO", "ID_RECEITA")) {
			String sql = "alter table CONTABIL_VARIACAO add ID_RECEITA VARCHAR(15)";
			acesso.executarSQLbd(sql);
		}		
	}
	
	private void criarREO() {
		if (!acesso.tabelaExiste("CONTABIL_EVOLUCAO_RECEITA")) {
			String sql = "create table CONTABIL_EVOLUCAO_RECEITA (ID_EVOLUCAO integer not null, ID_EXERCICIO integer, " +
					"ID_ORGAO varchar(8), ID_REGRECEITA integer, VL_PREVISAO numeric(18,2), " +
					"VL_JAN numeric(18,2), VL_FEV numeric(18,2), VL_MAR numeric(18,2), VL_ABR numeric(18,2), " +
					"VL_MAI numeric(18,2), VL_JUN numeric(18,2),VL_JUL numeric(18,2), VL_AGO numeric(18,2), " +
					"VL_SET numeric(18,2), VL_OUT numeric(18,2), VL_NOV numeric(18,2), VL_DEZ numeric(18,2), " +
					"primary key(ID_EVOLUCAO))";
			acesso.executarSQLbd(sql);
			
			// The key is added after the table is created, since it references CONTABIL_RECEITA.
			sql = "alter table CONTABIL_EVOLUCAO_RECEITA add constraint FK_CONTABIL_EVOLUCAO_RECEITA_2 " +
					"foreign key (ID_REGRECEITA) references CONTABIL_RECEITA(ID_REGRECEITA) on update CASCADE";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.tabelaExiste("CONTABIL_DEMONSTRATIVO_RPPS")) {
			String sql = "create table CONTABIL_DEMONSTRATIVO_RPPS (ID_RPPS integer not null, ID_EXERCICIO integer, " +
					"ID_ORGAO varchar(8), ID_REGRECEITA integer, ID_REGDESPESA integer, VL_BIM1 numeric(18,2), " +
					"VL_BIM2 numeric(18,2), VL_BIM3 numeric(18,2), VL_BIM4 numeric(18,2), VL_BIM5 numeric(18,2), " +
					"VL_BIM6 numeric(18,2), primary key(ID_RPPS))";
			acesso.executarSQLbd(sql);
			
			// Receita and despesa each get their own key, and both cascade on update.
			sql = "alter table CONTABIL_DEMONSTRATIVO_RPPS add constraint FK_CONTABIL_DEMONSTRATIVO_RPP_1 " +
					"foreign key (ID_REGRECEITA) references CONTABIL_RECEITA(ID_REGRECEITA) on update CASCADE";
			acesso.executarSQLbd(sql);
			
			sql = "alter table CONTABIL_DEMONSTRATIVO_RPPS add constraint FK_CONTABIL_DEMONSTRATIVO_RPP_2 " +
					"foreign key (ID_REGDESPESA) references CONTABIL_DESPESA(ID_REGDESPESA) on update CASCADE";
			acesso.executarSQLbd(sql);		
		}
	}
	
	private void atualizarFrotaSolicitacao() {
		if (!acesso.tabelaExiste("FROTA_SOLICITACAO")) {
			// FROTA_SOLICITACAO is only built where the fleet tables exist, because
			// FK_FROTA_SOLICITACAO_1 references FROTA_VEICULO.
			if (acesso.tabelaExiste("FROTA_VEICULO")) {
		    	String sql = "CREATE TABLE FROTA_SOLICITACAO (" +
					"ID_SOLICITACAO    INTEGER NOT NULL," +
					"USUARIO_NOME      VARCHAR(100) NOT NULL," +
					"DESTINO           VARCHAR(255)," +
					"INTERESSADO       VARCHAR(255)," +
					"MOTIVO            VARCHAR(1000)," +
					"DATA_SAIDA        DATE," +
					"HORA_SAIDA        TIME," +
					"ORDEM             BIGINT," +
					"MOTORISTA         VARCHAR(255)," +
					"HORA              TIME," +
					"OBS               VARCHAR(600)," +
					"BAIXA             SMALLINT," +
					"VEICULO           VARCHAR(400)," +
					"ID_VEICULO        INTEGER," +
					"ID_MOTORISTA      INTEGER," +
					"HORA_SOLICITACAO  TIME" +
					")";
		    	acesso.executarSQLbd(sql);
		    	
		    	// The key is the pair (ID_SOLICITACAO, USUARIO_NOME), so the same number may
		    	// repeat for different users.
		    	sql = "ALTER TABLE FROTA_SOLICITACAO ADD CONSTRAINT PK_FROTA_SOLICITACAO PRIMARY KEY (ID_SOLICITACAO, USUARIO_NOME)";
		    	acesso.executarSQLbd(sql);
		    	
		    	sql = "ALTER TABLE FROTA_SOLICITACAO ADD CONSTRAINT FK_FROTA_SOLICITACAO_1 FOREIGN KEY (ID_VEICULO) REFERENCES FROTA_VEICULO (ID_VEICULO)";
		    	acesso.executarSQLbd(sql);
		    	
		    	sql = "ALTER TABLE FROTA_SOLICITACAO ADD CONSTRAINT FK_FROTA_SOLICITACAO_2 FOREIGN KEY (ID_MOTORISTA) REFERENCES FROTA_MOTORISTA (ID_MOTORISTA)";
		    	acesso.executarSQLbd(sql);
		    	
		    	sql = "GRANT ALL ON FROTA_SOLICITACAO TO \"EDDYDATA_2007//6966\" WITH GRANT OPTION";
		    	acesso.executarSQLbd(sql);
		    	
		    	// These FROTA_CONFIGURACAO columns have no check of their own. They are added only
		    	// when FROTA_SOLICITACAO is being created.
		    	sql = "ALTER TABLE FROTA_CONFIGURACAO ADD GER_SOLICITACAO SMALLINT";
		    	acesso.executarSQLbd(sql);
		    	
		    	sql = "ALTER TABLE FROTA_CONFIGURACAO ADD GER_SOLICITACAO_SEG SMALLINT";
		    	acesso.executarSQLbd(sql);	
		    }
		}
	}		
}
