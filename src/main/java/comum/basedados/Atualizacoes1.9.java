package comum.basedados;

import componente.Acesso;
import componente.Util;

import java.io.IOException;

/**
 * Database update routines that create or alter tables and fields when the schema is out of date.
 */
public class Atualizacoes1
{
	private Acesso acesso;

	private void criarDtAlvaraSanitario()
	{
		try
		{
			if (acesso.tabelaExiste("LICITACAO_DADOS_FORNECEDOR") && !acesso.campoExiste("LICITACAO_DADOS_FORNECEDOR", "DT_ALVARA_SANITARIO"))
			{
				acesso.executarSQLbd("ALTER TABLE LICITACAO_DADOS_FORNECEDOR ADD DT_ALVARA_SANITARIO DATE");
			}
			// This statement shares the try with the one above. If the DT_ALVARA_SANITARIO step
			// throws, this line is skipped and the error is only printed.
			acesso.executarSQLbd("ALTER TABLE LICITACAO_DADOS_FORNECEDOR ADD OBS VARCHAR(400)");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void atualizarRestosPagar()
	{
	}

  private void criarCampoSuperavit()
  {
    // There is no column check. If VL_SUPERAVIT already exists, the resulting error is printed and
    // swallowed.
    try
    {
      acesso.executarSQLbd("ALTER TABLE CONTABIL_FICHA_RECEITA ADD VL_SUPERAVIT NUMERIC(18,2)");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

	private void criarEstoqueConferencia() throws IOException
	{
		if (!acesso.tabelaExiste("ESTOQUE_CONFERENCIA"))
		{
			String sql = Util.lerTxt("/sql/20080314_estoque_conferencia.sql", this.getClass());
			acesso.executarSQLbd(sql);
		}
	}

	/**
	 * This recreates the object from the same script as criarEstoqueConferencia. It is dropped
	 * with DROP VIEW first, so the script can create it again under the same name.
	 */
	private void atualizarEstoqueConferencia() throws IOException
	{
		if (acesso.tabelaExiste("ESTOQUE_CONFERENCIA"))
		{
			String sql = "drop view ESTOQUE_CONFERENCIA";
			acesso.executarSQLbd(sql);
		}

		String sql = Util.lerTxt("/sql/20080314_estoque_conferencia.sql", this.getClass());
		acesso.executarSQLbd(sql);
	}

	private void atualizarContabilTribunalArquivo()
	{
		// This does not check that CONTABIL_TRIBUNAL_ARQUIVO exists, so it must run after
		// criarTribunalArquivo.
		if (!acesso.campoExiste("CONTABIL_TRIBUNAL_ARQUIVO", "MES_REFERENCIA"))
		{
			String sql = "alter table CONTABIL_TRIBUNAL_ARQUIVO add MES_REFERENCIA integer";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarContabilTribunalArquivo2()
	{
		// Like atualizarContabilTribunalArquivo, this assumes the table was already created by
		// criarTribunalArquivo. Each column is checked separately, so one can be added without the
		// other.
		if (!acesso.campoExiste("CONTABIL_TRIBUNAL_ARQUIVO", "OBSERVACAO"))
		{
			String sql = "alter table CONTABIL_TRIBUNAL_ARQUIVO add OBSERVACAO varchar(150)";
			acesso.executarSQLbd(sql);
		}

		if (!acesso.campoExiste("CONTABIL_TRIBUNAL_ARQUIVO", "REMOVIDO"))
		{
			String sql = "alter table CONTABIL_TRIBUNAL_ARQUIVO add REMOVIDO char(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void criarTribunalArquivo()
	{
		if (!acesso.tabelaExiste("CONTABIL_TRIBUNAL_ARQUIVO"))
		{
			// The primary key is (HORARIO, DESCRICAO), so two files with the same description need
			// different timestamps. CONTABIL_ORGAO and EXERCICIO must exist before this runs.
			String sql = "create table CONTABIL_TRIBUNAL_ARQUIVO ("
					+ "HORARIO timestamp not null,"
					+ "DESCRICAO varchar(30) not null,"
					+ "DOCUMENTO blob,"
					+ "ID_ORGAO varchar(8) not null,"
					+ "ID_EXERCICIO integer not null,"
					+ "primary key (HORARIO, DESCRICAO),"
					+ "foreign key (ID_ORGAO) references CONTABIL_ORGAO (ID_ORGAO) on update cascade,"
					+ "foreign key (ID_EXERCICIO) references EXERCICIO (ID_EXERCICIO) on update cascade)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarDiario11()
	{
		if (!acesso.campoExiste("CONTABIL_DIARIO", "ID_ORGAO_CONTA"))
		{
			String sql = "alter table CONTABIL_DIARIO add ID_ORGAO_CONTA varchar(8)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarFrotaMsg()
	{
		if (!acesso.tabelaExiste("FROTA_SOLICITACAO_MSG"))
		{
			String sql = "create table FROTA_SOLICITACAO_MSG ("
					+ "ID_MSG INTEGER NOT NULL,"
					+ "LOGIN VARCHAR(50) NOT NULL,"
					+ "MENSAGEM VARCHAR(10000),"
					+ "DATA DATE,HORA TIME,"
					+ "LIDA SMALLINT"
					+ ")";

			acesso.executarSQLbd(sql);

			// The primary key is composite, so the same ID_MSG can repeat for different logins.
			sql = "alter table frota_solicitacao_msg add constraint pk_frota_solicitacao_msg primary key (id_msg,login)";
			acesso.executarSQLbd(sql);

			// The USUARIO.ONLINE column is added only on the run that creates
			// FROTA_SOLICITACAO_MSG, so it is tied to that table's first creation.
			sql = "alter table usuario add online smallint";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarLicitacaoContratos()
	{
		if (acesso.tabelaExiste("LICITACAO_CONTRATOS") && !acesso.campoExiste("LICITACAO_CONTRATOS", "DT_FIANCA"))
		{
			String sql = "alter table licitacao_contratos add dt_fianca date";
			acesso.executarSQLbd(sql);
		}

		// The RETIRAR_LISTA check also guards VENCIMENTO.
		if (acesso.tabelaExiste("LICITACAO_CONFIGURACAO") && !acesso.campoExiste("LICITACAO_CONFIGURACAO", "RETIRAR_LISTA"))
		{
			String sql = "alter table LICITACAO_CONFIGURACAO add RETIRAR_LISTA INTEGER";
			acesso.executarSQLbd(sql);

			sql = "alter table LICITACAO_CONFIGURACAO add VENCIMENTO INTEGER";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarFrotaTanque()
	{
		if (!acesso.tabelaExiste("FROTA_TANQUE"))
		{
			String sql = "CREATE TABLE FROTA_TANQUE ("
					+ "ID_ENTRADA      INTEGER NOT NULL,"
					+ "DT_ENTRADA      DATE,"
					+ "ID_COMBUSTIVEL  INTEGER,"
					+ "QUANTIDADE      NUMERIC(15,4))";

			acesso.executarSQLbd(sql);

			sql = "ALTER TABLE FROTA_TANQUE ADD CONSTRAINT PK_FROTA_TANQUE PRIMARY KEY (ID_ENTRADA)";
			acesso.executarSQLbd(sql);

			// The foreign key is added only if FROTA_COMBUSTIVEL exists at creation time. Later
			// runs skip this whole block because the table then exists, so a missing key is not
			// added afterwards.
			if (acesso.tabelaExiste("FROTA_COMBUSTIVEL"))
			{
				sql = "ALTER TABLE FROTA_TANQUE ADD CONSTRAINT FK_FROTA_TANQUE_1 FOREIGN KEY (ID_COMBUSTIVEL) "
						+ "REFERENCES FROTA_COMBUSTIVEL (ID_COMBUSTIVEL) ON DELETE CASCADE ON UPDATE CASCADE";

				acesso.executarSQLbd(sql);
			}
		}

		// The TRAVAR_DOC check alone guards all three columns. MOSTRAR_USER and LOGIN_USER are
		// assumed to be missing whenever TRAVAR_DOC is missing.
		if (acesso.tabelaExiste("FROTA_CONFIGURACAO") && !acesso.campoExiste("FROTA_CONFIGURACAO", "TRAVAR_DOC"))
		{
			String sql = "alter table frota_CONFIGURACAO ADD TRAVAR_DOC SMALLINT";
			acesso.executarSQLbd(sql);

			sql = "alter table frota_CONFIGURACAO ADD MOSTRAR_USER SMALLINT";
			acesso.executarSQLbd(sql);

			if (acesso.tabelaExiste("frota_consumo"))
			{
				sql = "alter table FROTA_CONSUMO ADD LOGIN_USER VARCHAR(80)";
				acesso.executarSQLbd(sql);
			}
		}
	}

	private void atualizarParamEstoque()
	{
		if (!acesso.campoExiste("ESTOQUE_PARAMETRO", "BLOQUEAR_CADMATERIAL"))
		{
			String sql = "alter table ESTOQUE_PARAMETRO add BLOQUEAR_CADMATERIAL char(1)";
			acesso.executarSQLbd(sql);
		}
	}

	/**
	 * This is static and takes the connection as a parameter, so callers can use it without an
	 * instance of this class.
	 */
	public static void atualizarRmcsParametros(Acesso acesso)
	{
		if (!acesso.campoExiste("RCMS_PARAMETRO", "ITEM_ORDENAR_NOME"))
		{
			String sql = "alter table RCMS_PARAMETRO add ITEM_ORDENAR_NOME char(1)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarDiario12()
	{
		// The ID_CONTA_DEST check also guards ID_ORGAO_CONTA_DEST, so the two columns are expected
		// to appear together.
		if (!acesso.campoExiste("CONTABIL_DIARIO", "ID_CONTA_DEST"))
		{
			String sql = "alter table CONTABIL_DIARIO add ID_CONTA_DEST integer";
			acesso.executarSQLbd(sql);
			sql = "alter table CONTABIL_DIARIO add ID_ORGAO_CONTA_DEST varchar(8)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarPlanoConta() throws IOException
	{
		// This runs on every call without a table or column check. The script is run as a batch
		// with the flag set to false.
		String sql = Util.lerTxt("/sql/20082204_contabil_plano.sql", this.getClass());
		Util.executarSQLbdLote(acesso, sql, false);
	}

	private void atualizarFrotaSolicitacao2()
	{
		if (acesso.tabelaExiste("frota_solicitacao"))
		{
			String sql = "alter table frota_solicitacao add id_estoque integer";
			acesso.executarSQLbd(sql);

			sql = "update frota_solicitacao set id_estoque = 1";
			acesso.executarSQLbd(sql);

			if (acesso.tabelaExiste("frota_fila"))
			{
				sql = "alter table frota_fila add id_estoque integer";
				acesso.executarSQLbd(sql);

				sql = "update frota_fila set id_estoque=1";
				acesso.executarSQLbd(sql);
			}

			if (acesso.tabelaExiste("frota_solicitacao_msg"))
			{
				sql = "alter table frota_solicitacao_msg add id_estoque integer";
				acesso.executarSQLbd(sql);

				sql = "update frota_solicitacao_msg set id_estoque=1";
				acesso.executarSQLbd(sql);
			}

			if (acesso.tabelaExiste("frota_veiculo"))
			{
				sql = "alter table frota_veiculo add km_posto INTEGER";
				acesso.executarSQLbd(sql);

				sql = "update frota_veiculo set km_posto=1";
				acesso.executarSQLbd(sql);
			}
		}
	}

	private void atualizarSeqSagres()
	{
		// The SEQ_DIARIO check also guards SEQ_BANCO.
		if (!acesso.campoExiste("CONTABIL_PARAMETRO", "SEQ_DIARIO"))
		{
			String sql = "ALTER TABLE CONTABIL_PARAMETRO ADD SEQ_DIARIO INTEGER";
			acesso.executarSQLbd(sql);
			sql = "ALTER TABLE CONTABIL_PARAMETRO ADD SEQ_BANCO INTEGER";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarConvenioCodigo()
	{
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "ID_CODIGO"))
		{
			String sql = "ALTER TABLE CONTABIL_CONVENIO ADD ID_CODIGO VARCHAR(25)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarObra01()
	{
		if (acesso.tabelaExiste("CONTABIL_OBRA") && !acesso.campoExiste("CONTABIL_OBRA", "RESPONSAVEL"))
		{
			String sql = "alter table CONTABIL_OBRA add RESPONSAVEL varchar(80)";
			acesso.executarSQLbd(sql);
		}
		// Each column has its own check, so a table that already has RESPONSAVEL still gets
		// OBSERVACAO.
		if (acesso.tabelaExiste("CONTABIL_OBRA") && !acesso.campoExiste("CONTABIL_OBRA", "OBSERVACAO"))
		{
			String sql = "alter table CONTABIL_OBRA add OBSERVACAO varchar(400)";
			acesso.executarSQLbd(sql);
		}
	}

	private void atualizarObra02()
	{
		if (acesso.tabelaExiste("CONTABIL_OBRA") && !acesso.campoExiste("CONTABIL_OBRA", "TIPO_INVESTE"))
		{
			String sql = "alter table CONTABIL_OBRA add TIPO_INVESTE integer";
			acesso.executarSQLbd(sql);
		}
	}

	/**
	 * Retira a restrição not null do campo COMP_CADASTRO da tabela FORNECEDOR
	 * diretamente nas tabelas de sistema do Firebird.
	 */
	private void atualizarFornecedor_3()
	{
		// There is no existence check. Repeating the update leaves the flag NULL again, so it
		// gives the same result on every run.
		String sql = "update rdb$relation_fields set rdb$null_flag = NULL where (rdb$field_name = 'COMP_CADASTRO') and (rdb$relation_name = 'FORNECEDOR')";
		acesso.executarSQLbd(sql);
	}
	
	private void atualizarAcao()
	{
		if (acesso.tabelaExiste("CONTABIL_PROJETO") && !acesso.campoExiste("CONTABIL_PROJETO", "COMP_CADASTRO"))
		{
			String sql = "alter table CONTABIL_PROJETO add COMP_CADASTRO integer";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarContabilExcesso() throws IOException
	{
		if (!acesso.tabelaExiste("CONTABIL_EXCESSO"))
		{
			// Any failure while reading or running the script, including an IOException from
			// lerTxt, is printed here and does not leave the method.
			try
			{
				String sql = Util.lerTxt("/sql/20080530_contabil_excesso.sql", this.getClass());
				Util.executarSQLbdLote(acesso, sql);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	private void atualizarContabilExcesso() throws IOException
	{
		if (acesso.tabelaExiste("CONTABIL_EXCESSO") && !acesso.campoExiste("CONTABIL_EXCESSO", "DATA"))
		{
			String sql = "alter table CONTABIL_EXCESSO add DATA date not null";
			acesso.executarSQLbd(sql);
		}
		if (acesso.tabelaExiste("CONTABIL_EXCESSO"))
		{
		  // The constraint named FK_CONTABIL_EXCESSO_FDESPESA is dropped before the new key is
		  // added on the same three columns. The replacement points at CONTABIL_FICHA_RECEITA, so
		  // existing rows must match a revenue record there.
		  String sql = "ALTER TABLE CONTABIL_EXCESSO DROP CONSTRAINT FK_CONTABIL_EXCESSO_FDESPESA";
		  acesso.executarSQLbd(sql);
		  sql = "ALTER TABLE CONTABIL_EXCESSO ADD CONSTRAINT FK_CONTABIL_EXCESSO_FRECEITA " +
		      "FOREIGN KEY (ID_EXERCICIO,ID_ORGAO,ID_FICHA) " +
		      "REFERENCES CONTABIL_FICHA_RECEITA(ID_EXERCICIO,ID_ORGAO,ID_FICHA) ON UPDATE CASCADE";
		  acesso.executarSQLbd(sql);
		}
	}
	
	private void atualizarFrotaNotaFiscal() throws IOException
	{
		if(!acesso.tabelaExiste("FROTA_NOTA_FISCAL"))
		{
	    String sql = "CREATE TABLE FROTA_NOTA_FISCAL (" +
	        			"ID_NOTA      INTEGER NOT NULL," +
	        	 		"NUMERO      INTEGER," +
	        	 		"DATA         DATE," +
	        	 		"ID_COMBUSTIVEL  INTEGER," +
	        	 		"ID_POSTO        INTEGER," +
	        	 		"QUANTIDADE      NUMERIC(15,4)," +
	        	 		"VALOR           NUMERIC(15,4))";

	        acesso.executarSQLbd(sql);
	
	        sql = "ALTER TABLE FROTA_NOTA_FISCAL ADD CONSTRAINT PK_FROTA_NOTA PRIMARY KEY (ID_NOTA)";
	        acesso.executarSQLbd(sql);
	
	        // As in atualizarFrotaTanque, each foreign key is added only at creation time and only
	        // when its referenced table already exists.
	        if (acesso.tabelaExiste("FROTA_COMBUSTIVEL"))
	        {
	            sql = "ALTER TABLE FROTA_NOTA_FISCAL ADD CONSTRAINT FK_FROTA_NOTA_FISCAL FOREIGN KEY (ID_COMBUSTIVEL) "
	                   + "REFERENCES FROTA_COMBUSTIVEL (ID_COMBUSTIVEL) ON DELETE CASCADE ON UPDATE CASCADE";
	
	            acesso.executarSQLbd(sql);
	        }
	        if (acesso.tabelaExiste("FROTA_POSTO_ABASTECIMENTO"))
	        {
	            sql = "ALTER TABLE FROTA_NOTA_FISCAL ADD CONSTRAINT FK_FROTA_NOTA_FISCAL1 FOREIGN KEY (ID_POSTO) "
	                   + "REFERENCES FROTA_POSTO_ABASTECIMENTO (ID_POSTO) ON DELETE CASCADE ON UPDATE CASCADE";
	
	            acesso.executarSQLbd(sql);
	        }
		}
	}
	
	private void atualizarContaAssinatura()
	{
		if (acesso.tabelaExiste("CONTABIL_CONTA") && !acesso.campoExiste("CONTABIL_CONTA", "ASSINATURA"))
		{
			String sql = "alter table CONTABIL_CONTA add ASSINATURA varchar(25)";
			acesso.executarSQLbd(sql);
		}

		if (acesso.tabelaExiste("CONTABIL_CONTA") && !acesso.campoExiste("CONTABIL_CONTA", "CARGO"))
		{
			String sql = "alter table CONTABIL_CONTA add CARGO varchar(25)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarContabilTipoFaturamento() throws IOException
	{
		if (!acesso.tabelaExiste("CONTABIL_TIPO_FATURAMENTO"))
		{
			String sql = Util.lerTxt("/sql/20080601_contabil_tipo_faturamento.sql", this.getClass());
			Util.executarSQLbdLote(acesso, sql);
		}
	}
	
	private void criarContabilCliente() throws IOException
	{
		if (!acesso.tabelaExiste("CONTABIL_CLIENTE"))
		{
			String sql = Util.lerTxt("/sql/20080603_contabil_cliente.sql", this.getClass());
			Util.executarSQLbdLote(acesso, sql);
		}
	}
	
	private void atualizarContabilParametro3()
	{
		if (acesso.tabelaExiste("CONTABIL_PARAMETRO") && !acesso.campoExiste("CONTABIL_PARAMETRO", "ASSINATURA_SECRETARIO"))
		{
			String sql = "alter table CONTABIL_PARAMETRO add ASSINATURA_SECRETARIO BLOB SUB_TYPE 2";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarContabilFaturamento() throws IOException
	{
		// This runs only when CONTABIL_CLIENTE and CONTABIL_TIPO_FATURAMENTO both exist. Call it
		// after criarContabilCliente and criarContabilTipoFaturamento, or it does nothing on that
		// run.
		if (acesso.tabelaExiste("CONTABIL_CLIENTE") && !acesso.tabelaExiste("CONTABIL_FATURAMENTO") && acesso.tabelaExiste("CONTABIL_TIPO_FATURAMENTO"))
		{
			String sql = Util.lerTxt("/sql/20080609_contabil_faturamento.sql", this.getClass());
			Util.executarSQLbdLote(acesso, sql);
		}
	}
	
	private void criarContabilFaturamentoValor() throws IOException
	{
		// This is skipped unless CONTABIL_TIPO_FATURAMENTO_ITEM already exists, and that table is
		// never created in this class.
		if (acesso.tabelaExiste("CONTABIL_TIPO_FATURAMENTO_ITEM") && !acesso.tabelaExiste("CONTABIL_FATURAMENTO_VALOR"))
		{
			String sql = Util.lerTxt("/sql/20080609_contabil_faturamento_valor.sql", this.getClass());
			Util.executarSQLbdLote(acesso, sql);
		}
	}

  private void criarObsFrotaConsumo() throws IOException
  {
    if (acesso.tabelaExiste("FROTA_CONSUMO"))
    {
      String sql = "ALTER TABLE FROTA_CONSUMO ADD OBS VARCHAR(5000)";
      acesso.executarSQLbd(sql);
    }
  }

  private void criarFaturamentoParcela() throws IOException
  {
    // This depends on CONTABIL_FATURAMENTO, so it must run after criarContabilFaturamento.
    if (acesso.tabelaExiste("CONTABIL_FATURAMENTO") && !acesso.tabelaExiste("CONTABIL_FATURAMENTO_PARCELA"))
    {
      String sql = Util.lerTxt("/sql/20080611_contabil_faturamento_parcela.sql", this.getClass());
      Util.executarSQLbdLote(acesso, sql);
      
    }
  }

  private void criarValorUnitarioPedido() throws IOException
  {
    if (acesso.tabelaExiste("COMPRA_PEDIDO_ITEM") && !acesso.campoExiste("COMPRA_PEDIDO_ITEM","VL_UNITARIO"))
    {
      String sql = "ALTER TABLE COMPRA_PEDIDO_ITEM ADD VL_UNITARIO NUMERIC(15,4)";
      acesso.executarSQLbd(sql);
      
    }
  }

  private void criarContabilContratoModelo() throws IOException
  {
    if (!acesso.tabelaExiste("CONTABIL_CONTRATO_MODELO"))
    {
      String sql = Util.lerTxt("/sql/20080616_contabil_contrato_modelo.sql", this.getClass());
      Util.executarSQLbdLote(acesso, sql);
    }
  }

  private void atualizarBanco2()
  {
    if (!acesso.campoExiste("CONTABIL_BANCO", "BOLETO"))
    {
      String sql = "alter table CONTABIL_BANCO add BOLETO varchar(15)";
      acesso.executarSQLbd(sql);
    }
  }
  
  /**
   * Cria os campos SAIDA_AUTOMATICA e ID_SAIDA_AUTOMATICA para identificar movimentos criados por saídas automáticas
   */
  private void criarCampoSaidaAutomatica()
  {
    // The SAIDA_AUTOMATICA check also guards ID_SAIDA_AUTOMATICA, so the two columns are added as
    // a pair.
    if (!acesso.campoExiste("ESTOQUE_MOVIMENTO", "SAIDA_AUTOMATICA"))
    {
      String sql = "alter table ESTOQUE_MOVIMENTO add SAIDA_AUTOMATICA char(1)";
      acesso.executarSQLbd(sql);
      String sqlIdSaida = "alter table ESTOQUE_MOVIMENTO add ID_SAIDA_AUTOMATICA INTEGER";
      acesso.executarSQLbd(sqlIdSaida);
    }
  }

  private void criarCampoParamAlmoxBloqEntrada()
  {
    if (!acesso.campoExiste("ESTOQUE_PARAMETRO", "BLOQUEAR_EXCLUIRENTRADA"))
    {
      String sql = "alter table ESTOQUE_PARAMETRO add BLOQUEAR_EXCLUIRENTRADA char(1)";
      acesso.executarSQLbd(sql);
    }
  }

  /**
   * The drops run from the dependent side inward. VALOR and TIPO_FATURAMENTO_ITEM go first, then
   * the link column on CONTABIL_FATURAMENTO, and CONTABIL_TIPO_FATURAMENTO goes last, once nothing
   * shown here still refers to it.
   */
  private void removerTabelasFaturamento()
  {
    if (acesso.tabelaExiste("CONTABIL_FATURAMENTO_VALOR"))
    {
      String sql = "drop table CONTABIL_FATURAMENTO_VALOR";
      acesso.executarSQLbd(sql);
    }

    if (acesso.tabelaExiste("CONTABIL_TIPO_FATURAMENTO_ITEM"))
    {
      String sql = "drop table CONTABIL_TIPO_FATURAMENTO_ITEM";
      acesso.executarSQLbd(sql);
    }

    // The constraint drop sits in its own try so that, if FK_CONTABIL_FATURAMENTO is already gone,
    // its failure is printed and the column drop below still runs.
    if (acesso.campoExiste("CONTABIL_FATURAMENTO", "ID_TIPO_FATURAMENTO"))
    {
    	try
    	{
				String sql = "alter table CONTABIL_FATURAMENTO drop constraint FK_CONTABIL_FATURAMENTO";
				acesso.executarSQLbd(sql);
    	} catch (Exception ex)
    	{
				ex.printStackTrace();
    	}
      String sql = "alter table CONTABIL_FATURAMENTO drop ID_TIPO_FATURAMENTO";
      acesso.executarSQLbd(sql);
    }

    if (acesso.tabelaExiste("CONTABIL_TIPO_FATURAMENTO"))
    {
      String sql = "drop table CONTABIL_TIPO_FATURAMENTO";
      acesso.executarSQLbd(sql);
    }
  }

  private void criarFaturamentoItem()
  {
    // CONTABIL_FATURAMENTO and ESTOQUE_MATERIAL must exist first, because this table holds foreign
    // keys to both.
    if (!acesso.tabelaExiste("CONTABIL_FATURAMENTO_ITEM"))
    {
      String sql = "create table CONTABIL_FATURAMENTO_ITEM (\n" +
          "ID_ITEM integer not null,\n" +
          "QUANTIDADE numeric(18, 2),\n" +
          "UNIDADE varchar(3),\n" +
          "DESCRICAO varchar(255),\n" +
          "VL_UNITARIO numeric(18, 2),\n" +
          "VALOR numeric(18, 2),\n" +
          "ID_FATURAMENTO integer not null,\n" +
          "ID_MATERIAL varchar(8),\n" +
          "ID_ESTOQUE integer,\n" +
          "primary key(ID_ITEM),\n" +
          "foreign key (ID_MATERIAL) references ESTOQUE_MATERIAL (ID_MATERIAL) on update cascade,\n" +
          "foreign key (ID_FATURAMENTO) references CONTABIL_FATURAMENTO (ID_FATURAMENTO) on update cascade\n" +
          ");";
      acesso.executarSQLbd(sql);

    }
  }
}
