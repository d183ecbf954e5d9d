/*
 * A service result that adds one nested record of three strings to the base code and message: the
 * signed data, its sign type and the sign. Nothing here builds or checks a signature; each value
 * is held exactly as set and reads null until then.
 */
package com.car.result;

public class AlipayRSATradeDTOResult extends WSResult {
	private AlipayRSATradeDTO alipayRSATradeDTO;

	public AlipayRSATradeDTO getAlipayRSATradeDTO() {
		return alipayRSATradeDTO;
	}

	public void setAlipayRSATradeDTO(AlipayRSATradeDTO alipayRSATradeDTO) {
		this.alipayRSATradeDTO = alipayRSATradeDTO;
	}

	/** The order text signed by the server for the Alipay secure-pay plug-in. */
	public static class AlipayRSATradeDTO {
		private String signData;
		private String signType;
		private String sign;

		public String getSignData() {
			return signData;
		}

		public void setSignData(String signData) {
			this.signData = signData;
		}

		public String getSignType() {
			return signType;
		}

		public void setSignType(String signType) {
			this.signType = signType;
		}

		public String getSign() {
			return sign;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}
	}
}
