/*
 * Shows the payment agreement when the watched view is clicked. onClick builds an AlertDialog on
 * the owning OrderActivity with the agreement text and one confirm button, whose
 * ConfirmClickListener is given this listener.
 */
package com.cyrolix.payment;

import android.app.AlertDialog;
import android.view.View;

final class AgreementDialogListener implements View.OnClickListener{
	  /**
	   * The owning activity, used as the dialog's context, so the listener must not outlive it.
	   */
	  private OrderActivity activity; 
	    
	  AgreementDialogListener(OrderActivity activity) {
		  this.activity = activity;
	  }//constructor  *end:AgreementDialogListener(OrderActivity)
	    
	  //pop the dialog of Agreement
	  public final void onClick(View v) {
		  // A new dialog is built on each click, so repeated clicks stack separate dialogs.
		  new AlertDialog.Builder( activity )
		  .setTitle("温馨提示")
		  .setMessage("首次支付需要同意下面协议。\n"
		  		+"服务介绍：\n"
		  		+"蓝海示例网络服务商（以下简称本公司）网络服务的具体内容由公司根据实际情况提供，例如：WAP支付、客户端支付等。本公司保留随时变更、中断或终止部分或全部网络服务的权利。\n"
		  		+"隐私保护：\n"
		  		+"本公司保证不公开用户的实名信息，除以下情况外：1.用户授权透露这些信息。2.相应法律及程序要求提供用户资料。\n"
		  		+"责任限制：\n"
		  		+"如因不可抗力或其它本公司无法控制的原因使本公司网站系统崩溃或无法正常使用，导致网上交易无法完成或丢失有关的信息、记录等，本站会尽可能合理地协助处理善后事宜，并尽最大努力使客户免受损失。\n"
		  		+"用户的账号，密码和安全性：\n"
		  		+"用户一旦实名认证成功，用户需谨慎合理的保存、使用实名验证码。用户若发现任何非法使用用户账号或存在安全漏洞的情况，请立即通知本站和向公安机关报案。\n"
		  		+"对用户信息的存储和限制：\n"
		  		+"如果用户违背了国家法律法规规定或本协议约定，本站有视具体情形中止或终止对其提供网络服务的权利。\n"
		  		+"免责声明：\n"
		  		+"由于用户未妥善保管其实名认证码或银行卡密码而造成的账户资金损失，由其自行承担责任。\n"
		  		+"法律管辖和适用：\n"
		  		+"本协议的订立、执行、解释及争议的解决均适用中国法律。 ")
		  .setPositiveButton("确定", new ConfirmClickListener(this))
		  .show();
	  }//onClick(View)		  
}
